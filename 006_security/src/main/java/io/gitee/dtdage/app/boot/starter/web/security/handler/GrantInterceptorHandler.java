/*
 * Builds a SecurityContext for every request path before the handler runs, reading client-id,
 * client-scene and token-rule headers, fetching the token through TokenStorageService, and
 * resolving the principal with the AccessTokenService that TokenFactory returns for the rule.
 * preHandle returns true on every path shown, so requests are never blocked here; a
 * BaseSecurityException is stored in the context instead, and the PreAuthorize aspect throws it
 * only for annotated methods. postHandle clears the context again.
 */
package io.gitee.dtdage.app.boot.starter.web.security.handler;

import io.gitee.dtdage.app.boot.starter.web.common.handler.InterceptorHandler;
import io.gitee.dtdage.app.boot.starter.web.security.context.SecurityContext;
import io.gitee.dtdage.app.boot.starter.web.security.context.TokenFactory;
import io.gitee.dtdage.app.boot.starter.web.security.exception.AuthenticationException;
import io.gitee.dtdage.app.boot.starter.web.security.exception.BaseSecurityException;
import io.gitee.dtdage.app.boot.starter.web.security.service.TokenStorageService;
import io.gitee.dtdage.app.boot.starter.web.security.utils.SecurityUtil;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.ModelAndView;

/**
 * Authorize Interceptor Handler
 */
@Component
public class GrantInterceptorHandler implements InterceptorHandler {

    private final TokenStorageService storageService;
    private final TokenFactory factory;

    @Override
    public List<String> getPathPatterns() {
        return Collections.singletonList("/**");
    }

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response,
            Object handler) {
        SecurityContext context = new SecurityContext();
        context.setClientId(request.getHeader("client-id"));
        context.setScene(request.getHeader("client-scene"));
        context.setRule(request.getHeader("token-rule"));
        try {
            context.setToken(storageService.getAccessToken(request));
            // An unknown or missing rule yields no service and raises AuthenticationException.
            context.setPrincipal(factory.getOptional(context.getRule()).orElseThrow(AuthenticationException::new).getPrincipal(context));
        } catch (BaseSecurityException e) {
            // The failure is kept so that only protected methods reject the request.
            context.setException(e);
            return true;
        }finally {
            // Runs on success and failure alike, so the aspect always finds a context.
            SecurityUtil.set(context);
        }
        return true;
    }

    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response,
            Object handler, ModelAndView modelAndView) {
        // Removes the per-request context set in preHandle.
        SecurityUtil.clear();
    }

    public GrantInterceptorHandler(TokenStorageService storageService,
            TokenFactory factory) {
        this.storageService = storageService;
        this.factory = factory;
    }
}
