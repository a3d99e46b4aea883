/*
 * Two-argument function like java.util.function.BiFunction whose apply may throw checked
 * exceptions.
 */
package io.gitee.dtdage.app.boot.starter.common.utils.function;

@FunctionalInterface
public interface BiFunction<T, U, R> {

    R apply(T t, U u) throws Exception;
}
