/*
 * Holds one SecurityContext per thread through static set, get and clear calls.
 */
package io.gitee.dtdage.app.boot.starter.web.security.utils;

import io.gitee.dtdage.app.boot.starter.web.security.context.SecurityContext;

/**
 * 当前线程的权限上下文
 */
public class SecurityUtil {

    private static final ThreadLocal<SecurityContext> HOLDER = new ThreadLocal<>();

    private SecurityUtil() {
    }

    public static void set(SecurityContext context) {
        HOLDER.set(context);
    }

    public static SecurityContext getContext() {
        // Gives null when nothing has been set on this thread.
        return HOLDER.get();
    }

    public static void clear() {
        // remove drops the entry entirely. On pooled threads, skipping this would leak one
        // request's context into the next.
        HOLDER.remove();
    }
}
