package io.gitee.dtdage.app.boot.starter.pay.common.context;

import io.gitee.dtdage.app.boot.starter.common.BaseBean;

/**
 * 支付订单（ID 为商户订单号）
 */
public interface TradeBean extends BaseBean<Long> {

    /**
     * 客户端 ID
     */
    String getClientId();

    /**
     * 订单标题
     */
    String getTradeTitle();

    /**
     * 订单金额（分）
     */
    Integer getTradePrice();

    /**
     * 用户 IP
     */
    String getClientIp();

    /**
     * 付款用户标识（如 openid）
     */
    String getOutPayerId();
}
