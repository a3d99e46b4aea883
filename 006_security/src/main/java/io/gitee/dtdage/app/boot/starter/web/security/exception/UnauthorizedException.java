/*
 * Authentication failure carrying the HttpStatus.UNAUTHORIZED code; the no-argument constructor
 * supplies a default message.
 */
package io.gitee.dtdage.app.boot.starter.web.security.exception;

import io.gitee.dtdage.app.boot.starter.web.common.context.HttpStatus;

public class UnauthorizedException extends BaseSecurityException {

    public UnauthorizedException() {
        this("Full authentication is required to access this resource.");
    }

    public UnauthorizedException(String message) {
        super(message, HttpStatus.UNAUTHORIZED);
    }
}
