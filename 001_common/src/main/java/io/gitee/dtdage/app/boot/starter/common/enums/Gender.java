/*
 * Gender choice exposed as an Integer value, where 0 means unknown and 1 and 2 the other two.
 */
package io.gitee.dtdage.app.boot.starter.common.enums;

import io.gitee.dtdage.app.boot.starter.common.BaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public enum Gender implements BaseEnum<Integer> {

    unknown(0),
    man(1),
    woman(2),
    ;

    private final Integer value;
}
