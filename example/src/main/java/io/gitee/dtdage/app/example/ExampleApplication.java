/*
 * Spring Boot entry point that starts the example application with component scanning from this
 * package.
 */
package io.gitee.dtdage.app.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 示例应用：使用各 starter，连接 Redis 与 stubs/ 中的替身服务
 */
@SpringBootApplication
public class ExampleApplication {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }
}
