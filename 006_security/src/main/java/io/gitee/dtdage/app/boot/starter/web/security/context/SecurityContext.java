/*
 * Per-request security state that GrantInterceptorHandler fills from request headers and the token
 * services, then publishes through SecurityUtil for the PreAuthorize aspect to read.
 * Authentication failures are stored in it rather than thrown, so the request continues, and
 * annotated methods raise the failure later.
 */
package io.gitee.dtdage.app.boot.starter.web.security.context;

import io.gitee.dtdage.app.boot.starter.web.security.exception.BaseSecurityException;

import java.io.Serializable;

/**
 * 权限上下文
 */
public class SecurityContext implements Serializable {

    /**
     * Set from the client-id header; together with token it forms the Redis cache key.
     */
    private String clientId;
    /**
     * Set from the client-scene header.
     */
    private String scene;
    /**
     * Set from the token-rule header; it picks which AccessTokenService resolves the principal.
     */
    private String rule;
    private String token;
    private Principal principal;
    /**
     * When set, principal was not resolved and the aspect rethrows this.
     */
    private BaseSecurityException exception;

    public String getClientId() {
        return clientId;
    }

    public String getScene() {
        return scene;
    }

    public String getRule() {
        return rule;
    }

    public String getToken() {
        return token;
    }

    public Principal getPrincipal() {
        return principal;
    }

    public BaseSecurityException getException() {
        return exception;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPrincipal(Principal principal) {
        this.principal = principal;
    }

    public void setException(BaseSecurityException exception) {
        this.exception = exception;
    }
}
