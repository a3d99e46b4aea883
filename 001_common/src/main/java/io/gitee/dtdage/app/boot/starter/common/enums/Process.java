/*
 * Lifecycle state exposed as an Integer value, running from 1 for fresh through 5 for done.
 */
package io.gitee.dtdage.app.boot.starter.common.enums;

import io.gitee.dtdage.app.boot.starter.common.BaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum Process implements BaseEnum<Integer> {

    fresh(1),
    execute(2),
    success(3),
    fail(4),
    done(5),
    ;

    private final Integer value;
}
