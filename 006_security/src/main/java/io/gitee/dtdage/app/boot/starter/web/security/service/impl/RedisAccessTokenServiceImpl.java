/*
 * Keeps principals in Redis under "online_user:<clientId>:<token>" with a one-day expiry;
 * setPrincipal writes the entry at login and getPrincipal reads it per request, renewing the
 * expiry.
 */
package io.gitee.dtdage.app.boot.starter.web.security.service.impl;

import io.gitee.dtdage.app.boot.starter.web.security.context.AccessToken;
import io.gitee.dtdage.app.boot.starter.web.security.context.Principal;
import io.gitee.dtdage.app.boot.starter.web.security.context.SecurityContext;
import io.gitee.dtdage.app.boot.starter.web.security.exception.AuthenticationException;
import io.gitee.dtdage.app.boot.starter.web.security.service.AccessTokenService;

import java.io.Serializable;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.RedisTemplate;
import org.springframework.stereotype.Service;

/**
 * Redis
 */
@Service
public class RedisAccessTokenServiceImpl implements AccessTokenService {

    /**
     * Seconds: 86400 is 24 hours.
     */
    private static final int VALIDITY = 86400;
    private final RedisTemplate<String, Object> template;

    @Override
    public String getId() {
        return "redis";
    }

    /**
     * Client "web" and token "abc" give "online_user:web:abc"; a null part formats as "null".
     */
    private String getCacheName(Serializable clientId, String token) {
        return String.format("online_user:%s:%s", clientId, token);
    }

    @Override
    public Principal getPrincipal(SecurityContext context) throws AuthenticationException {
        String cacheName = getCacheName(context.getClientId(), context.getToken());
        Optional<Object> optional = Optional.ofNullable(template.opsForValue().get(cacheName));
        // Each successful read resets the expiry to a full day, so active sessions keep living.
        optional.ifPresent(obj -> template.expire(cacheName, VALIDITY, TimeUnit.SECONDS));
        // A missing or expired key raises AuthenticationException; a stored value is cast to
        // Principal.
        return (Principal) optional.orElseThrow(AuthenticationException::new);
    }

    @Override
    public <T extends Principal> AccessToken setPrincipal(T principal, String token,
            String clientId) {
        String cacheName = getCacheName(clientId, token);
        // Writes value and expiry together, replacing any entry for the same client and token.
        template.opsForValue().set(cacheName, principal, VALIDITY, TimeUnit.SECONDS);
        return new AccessToken(token, principal, VALIDITY);
    }

    public RedisAccessTokenServiceImpl(RedisTemplate<String, Object> template) {
        this.template = template;
    }
}
