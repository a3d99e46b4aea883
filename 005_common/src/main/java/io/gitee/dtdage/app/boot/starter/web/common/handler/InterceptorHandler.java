/*
 * A Spring MVC interceptor that also reports the URL patterns it should be registered for.
 */
package io.gitee.dtdage.app.boot.starter.web.common.handler;

import java.util.List;

import org.springframework.web.servlet.HandlerInterceptor;

public interface InterceptorHandler extends HandlerInterceptor {

    /**
     * 获取拦截目标URL
     * @return List
     */
    List<String> getPathPatterns();

}
