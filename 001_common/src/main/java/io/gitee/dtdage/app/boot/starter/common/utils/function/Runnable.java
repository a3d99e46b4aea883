/*
 * Task like java.lang.Runnable, except that run may throw checked exceptions.
 */
package io.gitee.dtdage.app.boot.starter.common.utils.function;

@FunctionalInterface
public interface Runnable {

    void run() throws Exception;
}
