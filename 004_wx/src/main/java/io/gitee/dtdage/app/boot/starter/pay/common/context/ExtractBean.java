package io.gitee.dtdage.app.boot.starter.pay.common.context;

import io.gitee.dtdage.app.boot.starter.common.BaseBean;

/**
 * 提现单（ID 为商户批次单号）
 */
public interface ExtractBean extends BaseBean<Long> {

    /**
     * 客户端 ID
     */
    String getClientId();

    /**
     * 提现标题
     */
    String getExtractTitle();

    /**
     * 提现金额（分）
     */
    Integer getExtractPrice();

    /**
     * 收款用户标识（如 openid）
     */
    String getOutPayeeId();

    /**
     * 收款用户姓名
     */
    String getOutPayeeName();
}
