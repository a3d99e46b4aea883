package io.gitee.dtdage.app.boot.starter.web.common.handler;

import io.gitee.dtdage.app.boot.starter.common.BaseBean;
import io.gitee.dtdage.app.boot.starter.web.common.context.Response;

/**
 * Each handler is keyed by the exception class it handles, and the factory looks handlers up by
 * that class.
 */
public interface ExceptionHandler<T extends Class<? extends Throwable>> extends BaseBean<T> {
    /**
     * 操作过程中发生异常。
     * @param throwable 异常
     * @param <E> 异常
     * @return 返回信息
     */
    <E extends Throwable> Response<?> resolve(E throwable);
}
