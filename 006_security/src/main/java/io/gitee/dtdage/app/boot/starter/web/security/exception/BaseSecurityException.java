/*
 * Common parent of security exceptions, carrying a message and numeric code.
 */
package io.gitee.dtdage.app.boot.starter.web.security.exception;

import io.gitee.dtdage.app.boot.starter.web.common.exception.BusinessException;

public class BaseSecurityException extends BusinessException {

    /**
     * Package-private, so only this package's subclasses can create one.
     */
    BaseSecurityException(String message, int code) {
        super(message, code);
    }
}
