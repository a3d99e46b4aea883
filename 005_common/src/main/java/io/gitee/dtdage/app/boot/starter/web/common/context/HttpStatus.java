/*
 * Exposes common HTTP status codes as plain int constants, each read from the matching Spring
 * HttpStatus enum value, so callers can pass numbers such as OK (200) or NOT_FOUND (404) without
 * touching the enum.
 */
package io.gitee.dtdage.app.boot.starter.web.common.context;

/**
 * These fields are implicitly public static final, but they are set by calling value() rather than
 * by literals, so they are not compile-time constants and cannot appear as switch case labels or
 * annotation attributes.
 */
public interface HttpStatus {
    /**
     * 请求成功。
     * 一般用于GET与POST请求
     */
    int OK = org.springframework.http.HttpStatus.OK.value();

    /**
     * 重定向
     */
    int TEMPORARY_REDIRECT = org.springframework.http.HttpStatus.TEMPORARY_REDIRECT.value();

    /**
     * 未授权
     */
    int UNAUTHORIZED = org.springframework.http.HttpStatus.UNAUTHORIZED.value();

    /**
     * 客户端请求的语法错误，服务器无法理解
     */
    int BAD_REQUEST = org.springframework.http.HttpStatus.BAD_REQUEST.value();

    /**
     * 服务器理解请求客户端的请求，但是拒绝执行此请求
     */
    int FORBIDDEN = org.springframework.http.HttpStatus.FORBIDDEN.value();

    /**
     * 客户端请求中的方法被禁止
     */
    int METHOD_NOT_ALLOWED = org.springframework.http.HttpStatus.METHOD_NOT_ALLOWED.value();

    /**
     * 要求进行身份验证
     */
    int PROXY_AUTHENTICATION_REQUIRED = org.springframework.http.HttpStatus.PROXY_AUTHENTICATION_REQUIRED.value();

    /**
     * 服务器无法根据客户端的请求找到资源。
     * 此状态码由404错误页面使用。
     */
    int NOT_FOUND = org.springframework.http.HttpStatus.NOT_FOUND.value();

    /**
     * 服务器等候请求时发生超时。
     */
    int REQUEST_TIMEOUT = org.springframework.http.HttpStatus.REQUEST_TIMEOUT.value();

    /**
     * 服务器内部错误，无法完成请求。
     * 此状态码通常由错误处理程序设置。
     */
    int INTERNAL_SERVER_ERROR = org.springframework.http.HttpStatus.INTERNAL_SERVER_ERROR.value();

}
