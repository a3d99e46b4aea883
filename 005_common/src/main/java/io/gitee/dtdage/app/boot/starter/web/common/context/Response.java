/*
 * An immutable response body of code, message and data whose toString renders it as JSON.
 */
package io.gitee.dtdage.app.boot.starter.web.common.context;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.SneakyThrows;

/**
 * 统一返回信息
 */
@Getter
@AllArgsConstructor
public class Response<T> implements Serializable {

    /**
     * 返回码
     */
    private final int code;

    /**
     * 返回信息
     */
    private final String message;

    /**
     * 返回数据
     */
    private final T data;

    /**
     * 以 JSON 格式输出
     */
    @Override
    @SneakyThrows
    public String toString() {
        // A new ObjectMapper is built on each call. A serialization failure escapes unchecked
        // through @SneakyThrows.
        return new ObjectMapper().writeValueAsString(this);
    }
}
