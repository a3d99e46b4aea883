/*
 * Single-argument function like java.util.function.Function whose apply may throw checked
 * exceptions.
 */
package io.gitee.dtdage.app.boot.starter.common.utils.function;

@FunctionalInterface
public interface Function<T, R> {

    R apply(T t) throws Exception;
}
