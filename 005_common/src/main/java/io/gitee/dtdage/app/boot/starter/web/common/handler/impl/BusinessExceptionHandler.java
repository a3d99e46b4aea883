/*
 * Turns a BusinessException into a Response with the exception's own code and message and no data.
 */
package io.gitee.dtdage.app.boot.starter.web.common.handler.impl;

import io.gitee.dtdage.app.boot.starter.web.common.context.Response;
import io.gitee.dtdage.app.boot.starter.web.common.exception.BusinessException;
import io.gitee.dtdage.app.boot.starter.web.common.handler.ExceptionHandler;

import org.springframework.stereotype.Component;

/**
 * 业务异常处理器：返回异常携带的返回码与信息
 */
@Component
public class BusinessExceptionHandler implements ExceptionHandler<Class<? extends Throwable>> {

    @Override
    public Class<? extends Throwable> getId() {
        // Serves as this handler's key, so the cast in resolve relies on it being chosen only for
        // BusinessException.
        return BusinessException.class;
    }

    @Override
    public <E extends Throwable> Response<?> resolve(E throwable) {
        // Any other Throwable passed here fails with a ClassCastException.
        return new Response<>(((BusinessException) throwable).getCode(), throwable.getMessage(), null);
    }
}
