package io.gitee.dtdage.app.boot.starter.web.security.service;

import io.gitee.dtdage.app.boot.starter.common.BaseBean;
import io.gitee.dtdage.app.boot.starter.web.security.context.AccessToken;
import io.gitee.dtdage.app.boot.starter.web.security.context.Principal;
import io.gitee.dtdage.app.boot.starter.web.security.context.SecurityContext;
import io.gitee.dtdage.app.boot.starter.web.security.exception.AuthenticationException;

/**
 * 令牌接口
 */
public interface AccessTokenService extends BaseBean<String> {

    /**
     * 获取当前用户信息
     *
     * @param context Security Context.
     * @return {@link Principal}.
     */
    Principal getPrincipal(SecurityContext context) throws AuthenticationException;

    /**
     * 当前登录用户信息
     *
     * @param principal login authority information
     * @param token access token authorized by the token factory
     * @param clientId client id.
     * @param <T> {@link Principal} type.
     * @return the {@link AccessToken},
     */
    <T extends Principal> AccessToken setPrincipal(T principal, String token, String clientId);

}
