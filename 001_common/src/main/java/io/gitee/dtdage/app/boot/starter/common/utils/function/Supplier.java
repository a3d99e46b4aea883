/*
 * Value supplier like java.util.function.Supplier whose get may throw checked exceptions.
 */
package io.gitee.dtdage.app.boot.starter.common.utils.function;

@FunctionalInterface
public interface Supplier<T> {

    T get() throws Exception;
}
