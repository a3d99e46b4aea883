/*
 * Credentials, bucket and optional proxy for one storage supplier, bound from properties.
 */
package io.gitee.dtdage.app.example;

import io.gitee.dtdage.app.boot.starter.data.storage.context.Configure;
import io.gitee.dtdage.app.boot.starter.data.storage.enums.Supplier;

import lombok.Data;

/**
 * 一个云厂商的对象存储配置
 */
@Data
public class StorageConfigure implements Configure {

    private Long id;

    private String secretId;

    private String secretKey;

    private String bucketRegion;

    private String bucketName;

    private Supplier supplier;

    private String proxyPath;
}
