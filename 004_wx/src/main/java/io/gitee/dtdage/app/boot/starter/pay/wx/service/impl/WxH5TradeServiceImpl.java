/*
 * Creates an H5 payment order for mobile browsers and returns the page address the user opens to
 * pay. payment builds the order with the payer's IP and a Wap client type, sends it through
 * execute, and pulls h5_url out of the reply; unlike the app and JSAPI flows, nothing is signed
 * for the client.
 */
package io.gitee.dtdage.app.boot.starter.pay.wx.service.impl;

import io.gitee.dtdage.app.boot.starter.pay.common.context.TradeBean;
import io.gitee.dtdage.app.boot.starter.pay.common.enums.Scene;
import io.gitee.dtdage.app.boot.starter.pay.wx.service.BaseTradeService;

import org.springframework.boot.configurationprocessor.json.JSONObject;
import org.springframework.http.HttpMethod;
import org.springframework.stereotype.Service;

/*******************************************************************************************
 * 微信 H5 支付
 ******************************************************************************************/
@Service
public class WxH5TradeServiceImpl extends BaseTradeService {

    @Override
    public Scene getId() {
        return Scene.wx_h5;
    }

    /**
     * Loads the client's configuration first because appid, mchid and the notify pattern all come
     * from it.
     */
    @Override
    public <T extends TradeBean> Object payment(T param) throws Exception {
        var configure = getConfigure(param.getClientId());
        // 接口参数
        var scene = new JSONObject()
                // 调用微信支付 API 中传到商户后台的用户真实 IP
                .put("payer_client_ip", param.getClientIp())
                // 用于区分是手机还是 PC
                .put("h5_info", new JSONObject()
                        .put("type", "Wap"));

        // As in the other scenes, notify_url fills the pattern with merchant id then trade id, and
        // out_trade_no is the param id as text, e.g. id 7 gives "7".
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
                .put("scene_info", scene)
                .put("settle_info", new JSONObject()
                        .put("profit_sharing", false));

        var api = "/v3/pay/transactions/h5";
        // getString throws if h5_url is absent, so an unexpected reply becomes an exception rather
        // than a null address.
        return execute(api, data.toString(), configure, HttpMethod.POST,
                response -> new JSONObject(response).getString("h5_url"));
    }
}
