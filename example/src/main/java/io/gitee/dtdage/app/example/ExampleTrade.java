/*
 * Pay request fields, bound from the request parameters of /pay.
 */
package io.gitee.dtdage.app.example;

import io.gitee.dtdage.app.boot.starter.pay.common.context.TradeBean;

import lombok.Data;

/**
 * 支付订单（请求参数）
 */
@Data
public class ExampleTrade implements TradeBean {

    private Long id;

    private String clientId;

    private String tradeTitle;

    private Integer tradePrice;

    private String clientIp;

    private String outPayerId;
}
