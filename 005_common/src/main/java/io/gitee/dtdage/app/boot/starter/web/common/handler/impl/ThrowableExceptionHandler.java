/*
 * A fallback handler that turns any Throwable into an INTERNAL_SERVER_ERROR response carrying the
 * exception's message and no data.
 */
package io.gitee.dtdage.app.boot.starter.web.common.handler.impl;

import io.gitee.dtdage.app.boot.starter.web.common.context.HttpStatus;
import io.gitee.dtdage.app.boot.starter.web.common.context.Response;
import io.gitee.dtdage.app.boot.starter.web.common.handler.ExceptionHandler;

import org.springframework.stereotype.Component;

/**
 * 其余异常的处理器：返回服务器内部错误
 */
@Component
public class ThrowableExceptionHandler implements ExceptionHandler<Class<? extends Throwable>> {

    @Override
    public Class<? extends Throwable> getId() {
        return Throwable.class;
    }

    @Override
    public <E extends Throwable> Response<?> resolve(E throwable) {
        // getMessage may be null, and the message then is null.
        return new Response<>(HttpStatus.INTERNAL_SERVER_ERROR, throwable.getMessage(), null);
    }
}
