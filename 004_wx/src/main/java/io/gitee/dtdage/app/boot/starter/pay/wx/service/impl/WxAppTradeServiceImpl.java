/*
 * Creates an app-payment order for a client's trade and returns the signed parameters the app
 * needs to start paying. payment loads the client's configuration, builds the JSON order and sends
 * it through execute; the reply goes to the inherited callback, which reads prepay_id and signs
 * it.
 */
package io.gitee.dtdage.app.boot.starter.pay.wx.service.impl;

import io.gitee.dtdage.app.boot.starter.pay.common.context.TradeBean;
import io.gitee.dtdage.app.boot.starter.pay.common.enums.Scene;
import io.gitee.dtdage.app.boot.starter.pay.wx.service.BaseTradeService;

import org.springframework.boot.configurationprocessor.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/*******************************************************************************************
 * 微信 APP 支付
 ******************************************************************************************/
@Service
public class WxAppTradeServiceImpl extends BaseTradeService {

    @Override
    public Scene getId() {
        return Scene.wx_app;
    }

    /**
     * PayNotifyPath takes two arguments, merchant id then trade id; for example pattern
     * /notify/%s/%s with merchant 100 and trade 7 gives /notify/100/7. The payer is identified by
     * client IP, the total is sent exactly as getTradePrice returns it, and profit sharing is
     * turned off.
     */
    @Override
    public <T extends TradeBean> Object payment(T param) throws Exception {
        var configure = getConfigure(param.getClientId());
        var data = new JSONObject()
                .put("appid", configure.getAppId())
                .put("mchid", configure.getMchId())
                .put("description", param.getTradeTitle())
                .put("out_trade_no", String.valueOf(param.getId()))
                .put("notify_url", String.format(configure.getPayNotifyPath(), configure.getMchId(), param.getId()))
                .put("amount", new JSONObject()
                        .put("total", param.getTradePrice())
                        .put("currency", "CNY"))
                .put("scene_info", new JSONObject()
                        .put("payer_client_ip", param.getClientIp()))
                .put("settle_info", new JSONObject()
                        .put("profit_sharing", false));

        var api = "/v3/pay/transactions/app";
        // Returns the map built by callback, not the raw reply.
        return execute(api, data.toString(), configure, HttpMethod.POST,
                response -> callback(configure, response));
    }
}
