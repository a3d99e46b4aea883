package io.gitee.dtdage.app.boot.starter.pay.wx.service;

import io.gitee.dtdage.app.boot.starter.pay.common.context.ConfigBean;

/**
 * 支付配置信息服务（由应用实现）
 */
public interface ConfigureService<T extends ConfigBean> {

    /**
     * 获取客户端的支付配置
     *
     * @param clientId 客户端 ID
     * @return see {@link ConfigBean}
     */
    T getConfigure(String clientId);
}
