/*
 * Resolves exceptions thrown during Spring MVC request handling by picking a registered
 * ExceptionHandler by exception class and writing its Response as the JSON body. Lookup walks up
 * the exception's class hierarchy until some registered class matches.
 */
package io.gitee.dtdage.app.boot.starter.web.common.handler;

import io.gitee.dtdage.app.boot.starter.common.context.BeanFactory;

import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.SneakyThrows;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

@Component
public class ExceptionHandlerFactory extends BeanFactory<Class<? extends Throwable>, ExceptionHandler<Class<? extends Throwable>>> implements HandlerExceptionResolver {

    /**
     * 无此异常对应的处理器时的异常信息
     *
     * @return 此异常信息
     */
    @Override
    protected IllegalArgumentException illegalArgumentException() {
        return new IllegalArgumentException("未定义此异常处理器");
    }

    /**
     * 根据给定的异常类型获取处理器；未找到时沿父类向上查找。
     *
     * @param bean bean的标识值
     * @return bean Instance
     */
    @Override
    public ExceptionHandler<Class<? extends Throwable>> getInstance(Class<? extends Throwable> bean) {
        try {
            // A miss in the registry surfaces as IllegalArgumentException, which triggers the
            // superclass walk below.
            return super.getInstance(bean);
        }catch (IllegalArgumentException e) {
            Class<?> superclass = bean.getSuperclass();
            // Example: an unregistered NullPointerException retries RuntimeException, then
            // Exception, then Throwable, whose superclass is Object, so the Throwable-level miss
            // is rethrown.
            if (!superclass.equals(Object.class)) {
                //noinspection unchecked
                return getInstance((Class<? extends Throwable>) superclass);
            }else {
                throw e;
            }
        }
    }

    /**
     * 解决拦截到的异常
     *
     * @param request  请求信息
     * @param response response
     * @param handler  handler
     * @param ex       拦截到的异常。
     * @return 返回空的ModelAndView对象
     */
    @Override
    @SneakyThrows
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        // The content type must be set before getWriter so the writer encodes in UTF-8.
        response.setContentType("application/json;charset=UTF-8");
        try (PrintWriter writer = response.getWriter()) {
            // print writes the Response's string form, so the body's format depends on
            // Response.toString; an unmatched exception throws here instead.
            writer.print(getInstance(ex.getClass()).resolve(ex));
        }
        // An empty ModelAndView tells Spring the exception is handled and no view should render.
        return new ModelAndView();
    }
}
