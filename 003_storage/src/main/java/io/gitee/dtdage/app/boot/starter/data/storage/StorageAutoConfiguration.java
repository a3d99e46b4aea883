package io.gitee.dtdage.app.boot.starter.data.storage;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * <p>
 * 对象存储自动配置
 * </p>
 **/
@Configuration
@ComponentScan
public class StorageAutoConfiguration {
}
