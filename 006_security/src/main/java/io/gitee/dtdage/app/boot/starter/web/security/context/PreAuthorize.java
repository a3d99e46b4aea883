package io.gitee.dtdage.app.boot.starter.web.security.context;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Requires the current principal to hold an authority matching one of the given patterns.
 */
@Inherited
@Documented
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface PreAuthorize {

    /**
     * Patterns use simple wildcard matching, so "sys:*" matches "sys:user". An empty array means
     * only a successful login is required.
     */
    String[] value() default {};
}
