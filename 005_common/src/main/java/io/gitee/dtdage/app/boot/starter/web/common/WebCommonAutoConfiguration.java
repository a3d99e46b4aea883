/*
 * Registers every InterceptorHandler bean as a Spring MVC interceptor, each limited to the path
 * patterns it reports.
 */
package io.gitee.dtdage.app.boot.starter.web.common;

import io.gitee.dtdage.app.boot.starter.web.common.handler.InterceptorHandler;

import org.springframework.beans.factory.ObjectProvider;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Web 通用自动配置（注册全部 {@link InterceptorHandler}）
 */
@Configuration
@ComponentScan
public class WebCommonAutoConfiguration implements WebMvcConfigurer {

    private final ObjectProvider<InterceptorHandler> handlers;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        // orderedStream sorts the beans by Ordered or @Order, which fixes the interceptor order.
        // With no handler beans, nothing is registered.
        handlers.orderedStream().forEach(handler ->
                registry.addInterceptor(handler).addPathPatterns(handler.getPathPatterns()));
    }

    public WebCommonAutoConfiguration(ObjectProvider<InterceptorHandler> handlers) {
        this.handlers = handlers;
    }
}
