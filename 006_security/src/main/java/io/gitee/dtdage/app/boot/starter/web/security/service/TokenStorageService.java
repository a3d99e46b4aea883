/*
 * Reads the access token from the request's access-token header by default.
 */
package io.gitee.dtdage.app.boot.starter.web.security.service;

import io.gitee.dtdage.app.boot.starter.web.security.exception.UnauthorizedException;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StringUtils;

/**
 * 访问令牌读取接口（默认读取请求头 access-token）
 */
public interface TokenStorageService {

    /**
     * 获取当前请求的访问令牌
     *
     * @param request 请求信息
     * @return 访问令牌
     * @throws UnauthorizedException 未携带访问令牌
     */
    default String getAccessToken(HttpServletRequest request) throws UnauthorizedException {
        String token = request.getHeader("access-token");
        // hasText rejects a missing header, an empty value and a whitespace-only value such as "
        // ".
        if (!StringUtils.hasText(token)) {
            throw new UnauthorizedException();
        }
        return token;
    }
}
