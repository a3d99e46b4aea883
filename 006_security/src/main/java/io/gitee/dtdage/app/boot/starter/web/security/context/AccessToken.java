/*
 * Immutable result of logging in: the token, the principal it maps to, and its validity period.
 */
package io.gitee.dtdage.app.boot.starter.web.security.context;

import java.io.Serializable;

/**
 * 凭证信息
 */
public class AccessToken implements Serializable {

    private final String token;

    private final Principal principal;

    /**
     * The validity period of the access token.
     */
    private final Integer refresh;

    public String getToken() {
        return token;
    }

    public Principal getPrincipal() {
        return principal;
    }

    public Integer getRefresh() {
        return refresh;
    }

    /**
     * The Redis service passes its 86400-second validity as refresh.
     */
    public AccessToken(String token, Principal user, Integer refresh) {
        this.token = token;
        this.principal = user;
        this.refresh = refresh;
    }
}
