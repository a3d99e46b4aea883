/*
 * Holds AccessTokenService beans keyed by String; GrantInterceptorHandler looks one up with the
 * token-rule header.
 */
package io.gitee.dtdage.app.boot.starter.web.security.context;

import io.gitee.dtdage.app.boot.starter.common.context.BeanFactory;
import io.gitee.dtdage.app.boot.starter.web.security.service.AccessTokenService;

import org.springframework.stereotype.Component;

/**
 * 访问令牌生成工厂
 */
@Component
public class TokenFactory extends BeanFactory<String, AccessTokenService> {

    /**
     * Supplies the base class's exception for a rule that cannot be resolved.
     */
    @Override
    protected IllegalArgumentException illegalArgumentException() {
        return new IllegalArgumentException("访问令牌生成规则不存在");
    }
}
