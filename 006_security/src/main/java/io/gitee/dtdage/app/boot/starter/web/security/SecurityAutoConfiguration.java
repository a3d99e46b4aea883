package io.gitee.dtdage.app.boot.starter.web.security;

import io.gitee.dtdage.app.boot.starter.web.security.service.TokenStorageService;

import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * 授权自动装配（可自行实现{@link TokenStorageService}）
 */
@ComponentScan
@Configuration
public class SecurityAutoConfiguration {

    @Bean
    @ConditionalOnMissingBean(TokenStorageService.class)
    public TokenStorageService tokenStorageService() {
        return new TokenStorageService() {
        };
    }
}
