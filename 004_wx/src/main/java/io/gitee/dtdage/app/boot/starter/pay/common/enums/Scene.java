/*
 * Payment scenes, each exposing a fixed integer value through BaseEnum.
 */
package io.gitee.dtdage.app.boot.starter.pay.common.enums;

import io.gitee.dtdage.app.boot.starter.common.BaseEnum;
import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 支付场景
 */
@Getter
@AllArgsConstructor
public enum Scene implements BaseEnum<Integer> {

    wx_jsapi(1),
    wx_app(2),
    wx_h5(3),
    ;

    private final Integer value;
}
