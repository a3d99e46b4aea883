package io.gitee.dtdage.app.boot.starter.pay.common.context;

/**
 * 支付配置信息
 */
public interface ConfigBean {

    /**
     * 应用 ID
     */
    String getAppId();

    /**
     * 支付回调地址
     */
    String getPayNotifyPath();
}
