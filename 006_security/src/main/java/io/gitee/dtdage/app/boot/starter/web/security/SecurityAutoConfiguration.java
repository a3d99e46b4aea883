/*
 * Registers fallback beans for the security starter, and the component scan picks up the
 * interceptor, aspect, token factory and Redis token service in this package tree. Each bean here
 * steps aside when the application defines its own bean of that type.
 */
package io.gitee.dtdage.app.boot.starter.web.security;

import io.gitee.dtdage.app.boot.starter.web.security.service.TokenStorageService;

import org.springframework.boot.autoconfigure.AutoConfigureBefore;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.boot.autoconfigure.data.redis.RedisAutoConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.data.redis.serializer.RedisSerializer;

/**
 * 授权自动装配（可自行实现{@link TokenStorageService}）
 */
@ComponentScan
@Configuration
@AutoConfigureBefore(RedisAutoConfiguration.class)
public class SecurityAutoConfiguration {

    /**
     * Any application TokenStorageService bean replaces this one; the anonymous instance overrides
     * nothing, so it runs purely on the type's inherited behavior.
     */
    @Bean
    @ConditionalOnMissingBean(TokenStorageService.class)
    public TokenStorageService tokenStorageService() {
        return new TokenStorageService() {
        };
    }

    /**
     * 登录用户缓存（字符串键，JDK 序列化值；应用自行定义 RedisTemplate 时以应用的为准）
     */
    @Bean
    @ConditionalOnMissingBean(RedisTemplate.class)
    public RedisTemplate<String, Object> accessTokenRedisTemplate(RedisConnectionFactory factory) {
        RedisTemplate<String, Object> template = new RedisTemplate<>();
        template.setConnectionFactory(factory);
        // Only keys are set to strings; the value serializer is left unset, so the template's
        // default serializer applies after Spring initializes the bean.
        template.setKeySerializer(RedisSerializer.string());
        return template;
    }
}
