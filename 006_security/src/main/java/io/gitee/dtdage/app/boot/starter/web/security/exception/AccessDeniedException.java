/*
 * Security exception with a fixed message and the FORBIDDEN code.
 */
package io.gitee.dtdage.app.boot.starter.web.security.exception;

import io.gitee.dtdage.app.boot.starter.web.common.context.HttpStatus;

/**
 * 当前用户无访问权限
 */
public class AccessDeniedException extends BaseSecurityException {

    public AccessDeniedException() {
        super("Access is denied.", HttpStatus.FORBIDDEN);
    }
}
