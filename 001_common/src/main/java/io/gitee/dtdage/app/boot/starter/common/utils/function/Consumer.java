/*
 * Single-argument consumer like java.util.function.Consumer whose accept may throw checked
 * exceptions.
 */
package io.gitee.dtdage.app.boot.starter.common.utils.function;

@FunctionalInterface
public interface Consumer<T> {

    void accept(T t) throws Exception;
}
