package io.gitee.dtdage.app.boot.starter.pay.common.service;

import io.gitee.dtdage.app.boot.starter.common.BaseBean;
import io.gitee.dtdage.app.boot.starter.pay.common.context.ConfigBean;
import io.gitee.dtdage.app.boot.starter.pay.common.context.TradeBean;
import io.gitee.dtdage.app.boot.starter.pay.common.enums.Scene;

/**
 * 支付服务（ID 为支付场景）
 *
 * @param <C> 支付配置信息
 */
public abstract class BaseTradeService<C extends ConfigBean> implements BaseBean<Scene> {

    /**
     * 获取客户端的支付配置
     *
     * @param clientId 客户端 ID
     * @return 支付配置
     */
    protected abstract C getConfigure(String clientId);

    /**
     * 发起支付
     *
     * @param param 支付订单
     * @return 客户端拉起支付所需的信息
     * @throws Exception 错误回调
     */
    public abstract <T extends TradeBean> Object payment(T param) throws Exception;
}
