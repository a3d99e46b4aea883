/*
 * Security exception with a fixed message and the UNAUTHORIZED code.
 */
package io.gitee.dtdage.app.boot.starter.web.security.exception;

import io.gitee.dtdage.app.boot.starter.web.common.context.HttpStatus;

/**
 * 访问令牌无对应的登录用户
 */
public class AuthenticationException extends BaseSecurityException {

    public AuthenticationException() {
        super("Access token is invalid or expired.", HttpStatus.UNAUTHORIZED);
    }
}
