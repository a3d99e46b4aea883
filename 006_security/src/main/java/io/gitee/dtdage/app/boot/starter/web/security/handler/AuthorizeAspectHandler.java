/*
 * Checks, before each method annotated with PreAuthorize, the context the interceptor stored for
 * this request.
 */
package io.gitee.dtdage.app.boot.starter.web.security.handler;

import io.gitee.dtdage.app.boot.starter.web.security.context.PreAuthorize;
import io.gitee.dtdage.app.boot.starter.web.security.context.SecurityContext;
import io.gitee.dtdage.app.boot.starter.web.security.exception.AccessDeniedException;
import io.gitee.dtdage.app.boot.starter.web.security.exception.BaseSecurityException;
import io.gitee.dtdage.app.boot.starter.web.security.utils.SecurityUtil;

import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.springframework.stereotype.Component;
import org.springframework.util.PatternMatchUtils;
import org.springframework.util.StringUtils;

@Aspect
@Component
public class AuthorizeAspectHandler {

    @Before("@annotation(preAuthorize)")
    public void before(PreAuthorize preAuthorize) throws BaseSecurityException {
        SecurityContext context = SecurityUtil.getContext();
        // A recorded authentication failure is thrown first, even when the annotation lists no
        // patterns.
        if (null != context.getException()) {
            throw context.getException();
        }
        // An empty pattern list only requires successful authentication.
        if (preAuthorize.value().length > 0) {
            // simpleMatch supports '*' wildcards: pattern "user:*" matches authority "user:read",
            // while "user:read" alone does not match "user:write".
            boolean result = context.getPrincipal().getAuthorities().stream().filter(StringUtils::hasText)
                    .anyMatch(x -> PatternMatchUtils.simpleMatch(preAuthorize.value(), x));
            if (result) {
                return;
            }
            throw new AccessDeniedException();
        }
    }
}
