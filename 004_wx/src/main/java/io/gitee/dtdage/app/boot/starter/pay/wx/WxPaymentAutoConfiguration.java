package io.gitee.dtdage.app.boot.starter.pay.wx;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/*******************************************************************************************
 * 微信支付配置包扫描
 ******************************************************************************************/
@Configuration
@ComponentScan
public class WxPaymentAutoConfiguration {
}
