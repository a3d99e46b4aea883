/*
 * Serves per-supplier storage configuration bound from example.storage.<supplier>.*.
 */
package io.gitee.dtdage.app.example;

import io.gitee.dtdage.app.boot.starter.data.storage.enums.Supplier;
import io.gitee.dtdage.app.boot.starter.data.storage.service.ConfigureService;

import java.util.Map;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 对象存储配置（application.properties 中的 example.storage.&lt;厂商&gt;.*）
 */
@Data
@Component
@ConfigurationProperties("example")
public class StorageConfigureService implements ConfigureService<StorageConfigure> {

    /**
     * Stays null when no example.storage properties are set.
     */
    private Map<Supplier, StorageConfigure> storage;

    @Override
    public StorageConfigure getConfigure(Supplier supplier) {
        // Returns null for a supplier with no entry. Throws a NullPointerException when the map
        // was never bound.
        return storage.get(supplier);
    }
}
