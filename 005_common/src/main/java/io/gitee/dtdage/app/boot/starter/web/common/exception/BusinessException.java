/*
 * A runtime exception that carries a response code with its message.
 */
package io.gitee.dtdage.app.boot.starter.web.common.exception;

import lombok.Getter;

/**
 * 业务异常（携带返回码）
 */
@Getter
public class BusinessException extends RuntimeException {

    /**
     * 返回码
     */
    private final int code;

    public BusinessException(String message, int code) {
        super(message);
        this.code = code;
    }
}
