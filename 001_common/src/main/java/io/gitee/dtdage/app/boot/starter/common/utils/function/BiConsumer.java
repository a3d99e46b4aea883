/*
 * Two-argument consumer like java.util.function.BiConsumer whose accept may throw checked
 * exceptions.
 */
package io.gitee.dtdage.app.boot.starter.common.utils.function;

@FunctionalInterface
public interface BiConsumer<T, U> {

    void accept(T t, U u) throws Exception;
}
