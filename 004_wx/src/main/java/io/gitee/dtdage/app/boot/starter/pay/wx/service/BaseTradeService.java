/*
 * Signs and sends JSON requests for payments, refunds and batch transfers, and builds the signed
 * parameters a client needs to launch a prepaid order. Spring calls setApplicationContext first,
 * which fills the shared configService and host fields; each later call looks up the per-client
 * ConfigBean through getConfigure. execute gets the Authorization header from getToken, which
 * joins method, uri, timestamp, nonce and body into newline-terminated lines with toMessageBytes
 * and signs them in signature with the merchant RSA key. It then sends the request with a new
 * RestTemplate and hands the raw response text to a callback supplied by each subclass's payment.
 */
package io.gitee.dtdage.app.boot.starter.pay.wx.service;

import io.gitee.dtdage.app.boot.starter.common.utils.function.Function;
import io.gitee.dtdage.app.boot.starter.pay.common.context.ExtractBean;
import io.gitee.dtdage.app.boot.starter.pay.common.context.RefundBean;
import io.gitee.dtdage.app.boot.starter.pay.wx.context.ConfigBean;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import org.springframework.boot.configurationprocessor.json.JSONArray;
import org.springframework.boot.configurationprocessor.json.JSONObject;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.web.client.RestTemplate;

public abstract class BaseTradeService extends io.gitee.dtdage.app.boot.starter.pay.common.service.BaseTradeService<ConfigBean>
        implements ApplicationContextAware {

    /**
     * Set only in setApplicationContext; getConfigure throws a NullPointerException if it runs
     * before then.
     */
    private ConfigureService<?> configService;

    /**
     * Base address read from the wx.pay.host property, falling back to the built-in default when
     * that property is unset; every uri passed to execute is appended to it.
     */
    private String host;

    @Override
    protected ConfigBean getConfigure(String clientId) {
        // Casts whatever the shared service returns, so a configuration of another type raises
        // ClassCastException here.
        return (ConfigBean) configService.getConfigure(clientId);
    }

    @Override
    public void setApplicationContext(ApplicationContext context) {
        configService = context.getBean(ConfigureService.class);
        host = context.getEnvironment().getProperty("wx.pay.host", "https://api.mch.weixin.qq.com");
    }

    /**
     * The uri and body signed in getToken are the same ones sent, so the signature covers exactly
     * what goes out and a uri must include any query string. The result is whatever callback makes
     * of the response text; error statuses raise RestTemplate exceptions before callback runs.
     */
    protected <R> R execute(String uri, String body, ConfigBean configure, HttpMethod method,
                            Function<String, R> callback) throws Exception {
        var headers = new HttpHeaders();
        headers.add(HttpHeaders.CONTENT_TYPE, MediaType.APPLICATION_JSON_VALUE);
        headers.add(HttpHeaders.ACCEPT, String.join(",", MediaType.APPLICATION_JSON_VALUE,
                MediaType.TEXT_PLAIN_VALUE, MediaType.ALL_VALUE));
        // A fresh timestamp and nonce are drawn on every call, so each request carries its own
        // signature.
        headers.add(HttpHeaders.AUTHORIZATION, "WECHATPAY2-SHA256-RSA2048 " + getToken(uri, body, configure, method));
        // 证书序列号
        headers.add("Wechatpay-Serial", configure.getSerialNumber());
        // host 不要带结尾 /
        var api = host + uri;
        var resp = new RestTemplate().exchange(api, method, new HttpEntity<>(body, headers), String.class).getBody();
        return callback.apply(resp);
    }

    /**
     * Submits a one-item batch transfer: the batch and its only detail both use the param id as
     * their out number, and total_amount equals transfer_amount because total_num is 1.
     */
    public <T extends ExtractBean> void extract(T param) throws Exception {
        var configure = getConfigure(param.getClientId());
        // 业务参数
        var detail = new JSONObject()
                .put("out_detail_no", String.valueOf(param.getId()))
                .put("transfer_amount", param.getExtractPrice())
                .put("transfer_remark", param.getExtractTitle())
                .put("openid", param.getOutPayeeId())
                .put("user_name", param.getOutPayeeName());
        // ExtNotifyPath is a format pattern filled with the param id; for example a pattern ending
        // in /%s with id 42 gives an address ending in /42.
        var data = new JSONObject()
                // 小程序的 appId
                .put("appid", configure.getAppId())
                .put("out_batch_no", String.valueOf(param.getId()))
                .put("batch_name", param.getExtractTitle())
                .put("batch_remark", param.getExtractTitle())
                .put("total_amount", param.getExtractPrice())
                .put("total_num", 1)
                .put("transfer_detail_list", new JSONArray().put(detail))
                .put("transfer_scene_id", configure.getExtSceneId())
                .put("notify_url", String.format(configure.getExtNotifyPath(), param.getId()));

        // The callback ignores the body, so extract signals success only by not throwing.
        execute("/v3/transfer/batches", data.toString(), configure, HttpMethod.POST,
                response -> 0);
    }

    /**
     * Requests a refund of getRefundPrice out of the original getTradePrice for order getTradeNo,
     * using the param id both as the refund's out number and as the only argument to the
     * RefNotifyPath pattern.
     */
    public <T extends RefundBean> void refund(T param) throws Exception {
        var configure = getConfigure(param.getClientId());
        // 金额有关
        var detail = new JSONObject()
                // 退款金额
                .put("refund", param.getRefundPrice())
                // 原始金额
                .put("total", param.getTradePrice())
                .put("currency", "CNY");
        var data = new JSONObject()
                .put("out_trade_no", param.getTradeNo())
                .put("out_refund_no", param.getId())
                // 退款回调
                .put("notify_url", String.format(configure.getRefNotifyPath(), param.getId()))
                .put("amount", detail);

        execute("/v3/refund/domestic/refunds", data.toString(), configure, HttpMethod.POST,
                response -> 0);
    }

    /**
     * Turns a prepay reply into launch parameters: it reads prepay_id, then signs four lines
     * (appId, timestamp, nonce, prepay_id=...) with the same key used for requests. getString
     * throws if prepay_id is missing, so a failed order surfaces as an exception.
     */
    protected Map<String, Object> callback(ConfigBean configure, String response) throws Exception {
        // 返回的 prepay_id 签名生成参数
        var timestamp = getTimestamp();
        var nonceStr = getNonceStr();
        var prepayId = new JSONObject(response).getString("prepay_id");
        var body = "prepay_id=" + prepayId;
        // The string signed here and the one returned as package must be identical, which is why
        // body is reused for both.
        var bytes = toMessageBytes(configure.getAppId(), timestamp, nonceStr, body);

        var map = new HashMap<String, Object>(6);
        // 应用 ID
        map.put("appId", configure.getAppId());
        // 商户号
        map.put("merchantId", configure.getMchId());
        // 签名时间戳
        map.put("timestamp", timestamp);
        // 签名随机串
        map.put("nonceStr", nonceStr);
        // 包信息
        map.put("package", body);
        // 签名信息
        map.put("signature", signature(bytes, configure));
        return map;
    }

    /**
     * Whole seconds, as the signing format uses; for example 1700000000123 ms becomes 1700000000.
     */
    private String getTimestamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /**
     * The nonce is the digits of the current nanosecond clock reading.
     */
    private String getNonceStr() {
        return String.valueOf(System.nanoTime());
    }

    /**
     * The same timestamp and nonce that go into the signed message are repeated in the header, so
     * the receiving side can rebuild the message and check the signature against serial_no.
     */
    private String getToken(String uri, String body, ConfigBean configure, HttpMethod method) throws Exception {
        var nonceStr = getNonceStr();
        var timestamp = getTimestamp();
        var signature = signature(toMessageBytes(method.toString(), uri, timestamp, nonceStr, body), configure);
        // 商户号 mchid
        // 请求随机串 nonce_str
        // 时间戳 timestamp
        // 证书序列号 serial_no
        // 签名信息 signature
        return "mchid=\"" + configure.getMchId() + "\","
                + "nonce_str=\"" + nonceStr + "\","
                + "timestamp=\"" + timestamp + "\","
                + "serial_no=\"" + configure.getSerialNumber() + "\","
                + "signature=\"" + signature + "\"";
    }

    /**
     * Ends every element, the last included, with a newline; a null element, such as an absent
     * body, contributes just the newline. For example POST, /v3/x and null give two text lines
     * followed by an empty one.
     */
    private byte[] toMessageBytes(String... args) {
        var builder = new StringBuilder();
        for (var item : args) {
            // 空请求则只需要空行
            if (null == item) {
                builder.append("\n");
            } else {
                builder.append(item).append("\n");
            }
        }
        return builder.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Expects getPrivateKey to be plain Base64 of a PKCS#8 RSA key with no PEM header lines; any
     * other form fails in decode or generatePrivate. The key is parsed anew on every call.
     */
    private String signature(byte[] data, ConfigBean configure) throws Exception {
        // 获取加密专用对象
        var signature = Signature.getInstance("SHA256withRSA");
        // 装载私钥数据
        var spec = new PKCS8EncodedKeySpec(Base64.getDecoder().decode(configure.getPrivateKey()));
        // 装载密钥
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(spec));
        // 参与加密数据
        signature.update(data);
        return Base64.getEncoder().encodeToString(signature.sign());
    }
}
