/*
 * Creates a JSAPI or mini-program order tied to the payer's openid and returns the signed
 * parameters the page uses to start payment. payment builds the order from the client's
 * configuration, sends it through execute, and passes the reply to the inherited callback, which
 * reads prepay_id and signs appId, timestamp, nonce and package.
 */
package io.gitee.dtdage.app.boot.starter.pay.wx.service.impl;

import io.gitee.dtdage.app.boot.starter.pay.common.context.TradeBean;
import io.gitee.dtdage.app.boot.starter.pay.common.enums.Scene;
import io.gitee.dtdage.app.boot.starter.pay.wx.service.BaseTradeService;

import org.springframework.boot.configurationprocessor.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/*******************************************************************************************
 * 微信 JSAPI/小程序支付
 ******************************************************************************************/
@Service
public class WxJsTradeServiceImpl extends BaseTradeService {

    @Override
    public Scene getId() {
        return Scene.wx_jsapi;
    }

    @Override
    public <T extends TradeBean> Object payment(T param) throws Exception {

        // The payer is identified by getOutPayerId under the configured appid instead of a client
        // IP; notify_url takes merchant id then trade id as in the other scenes, and profit
        // sharing is off.
        var configure = getConfigure(param.getClientId());
        // 接口参数
        var data = new JSONObject()
                .put("appid", configure.getAppId())
                .put("mchid", configure.getMchId())
                // 描述
                .put("description", param.getTradeTitle())
                // 商户订单号
                .put("out_trade_no", String.valueOf(param.getId()))
                // 支付回调地址
                .put("notify_url", String.format(configure.getPayNotifyPath(), configure.getMchId(), param.getId()))
                // 金额
                .put("amount", new JSONObject()
                        .put("total", param.getTradePrice())
                        // 货币类型
                        .put("currency", "CNY"))
                .put("payer", new JSONObject()
                        // 用户标识
                        .put("openid", param.getOutPayerId()))
                .put("settle_info", new JSONObject()
                        // 分账
                        .put("profit_sharing", false));


        var api = "/v3/pay/transactions/jsapi";
        // The returned map's fields are covered by one signature, so they must be passed to the
        // client unchanged.
        return execute(api, data.toString(), configure, HttpMethod.POST,
                response -> callback(configure, response));
    }
}
