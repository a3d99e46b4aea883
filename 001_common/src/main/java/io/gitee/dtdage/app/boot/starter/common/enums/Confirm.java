/*
 * Yes/not confirmation flag whose stored values are the integers 1 and 2.
 */
package io.gitee.dtdage.app.boot.starter.common.enums;

import io.gitee.dtdage.app.boot.starter.common.BaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum Confirm implements BaseEnum<Integer> {

    yes(1),
    not(2),
    ;

    private final Integer value;
}
