/*
 * Extends the shared payment configuration with the merchant id, secrets, RSA signing key and
 * certificate serial, plus the refund and transfer notify patterns that the trade services read
 * for each client.
 */
package io.gitee.dtdage.app.boot.starter.pay.wx.context;

public interface ConfigBean extends io.gitee.dtdage.app.boot.starter.pay.common.context.ConfigBean {

    /**
     * 小程序 secret
     */
    String getAppSecret();

    /**
     * 商户号
     */
    String getMchId();

    /**
     * 商户密钥
     */
    String getMchSecret();

    /**
     * apiV3 证书路径
     */
    String getApiCertPath();

    /**
     * 商户私钥
     */
    String getPrivateKey();

    /**
     * 证书序列号
     */
    String getSerialNumber();

    /**
     * 退款回调地址
     */
    String getRefNotifyPath();

    /**
     * 提现场景 ID
     */
    String getExtSceneId();

    /**
     * 提现回调地址
     */
    String getExtNotifyPath();
}
