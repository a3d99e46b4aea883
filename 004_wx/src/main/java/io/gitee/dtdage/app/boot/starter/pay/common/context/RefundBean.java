package io.gitee.dtdage.app.boot.starter.pay.common.context;

import io.gitee.dtdage.app.boot.starter.common.BaseBean;

/**
 * 退款单（ID 为商户退款单号）
 */
public interface RefundBean extends BaseBean<Long> {

    /**
     * 客户端 ID
     */
    String getClientId();

    /**
     * 原商户订单号
     */
    String getTradeNo();

    /**
     * 原订单金额（分）
     */
    Integer getTradePrice();

    /**
     * 退款金额（分）
     */
    Integer getRefundPrice();
}
