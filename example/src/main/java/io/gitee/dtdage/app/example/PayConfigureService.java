/*
 * Binds the WeChat Pay settings under example.pay and serves that single instance as the
 * configuration for every client id.
 */
package io.gitee.dtdage.app.example;

import io.gitee.dtdage.app.boot.starter.pay.wx.context.ConfigBean;
import io.gitee.dtdage.app.boot.starter.pay.wx.service.ConfigureService;

import java.security.KeyPairGenerator;
import java.util.Base64;

import lombok.Data;
import lombok.SneakyThrows;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 微信支付配置（application.properties 中的 example.pay.*）；商户私钥在启动时生成，不存放在仓库中
 */
@Data
@Component
@ConfigurationProperties("example.pay")
public class PayConfigureService implements ConfigBean, ConfigureService<PayConfigureService> {

    private String appId;

    private String payNotifyPath;

    private String appSecret;

    private String mchId;

    private String mchSecret;

    private String apiCertPath;

    /**
     * The field initializer makes a fresh RSA key each time an instance is built. A bound
     * example.pay.private-key property would replace it.
     */
    private String privateKey = generatePrivateKey();

    private String serialNumber;

    private String refNotifyPath;

    private String extSceneId;

    private String extNotifyPath;

    @Override
    public PayConfigureService getConfigure(String clientId) {
        // The clientId is ignored.
        return this;
    }

    @SneakyThrows
    private static String generatePrivateKey() {
        // getEncoded gives the private key's default (PKCS#8) encoding, which is then
        // Base64-encoded without line breaks.
        return Base64.getEncoder().encodeToString(KeyPairGenerator.getInstance("RSA").generateKeyPair().getPrivate().getEncoded());
    }
}
