/*
 * Drives the WeChat Pay starter's app, JSAPI and H5 trade services against WxPayServer and checks
 * what they send and what they return. WxPayServer is a local HTTP server whose address replaces
 * wx.pay.host. ConfigureService answers every client id with a proxy ConfigBean holding the
 * merchant fields and the private key of a key pair generated for this class. The public key then
 * checks both the request signatures and the signatures returned for the page. Each test inspects
 * the latest entry of WxPayServer.RECEIVED: its uri, authorization, body and response.
 */
package io.gitee.dtdage.app.boot.starter.pay;

import com.sun.net.httpserver.HttpServer;
import io.gitee.dtdage.app.boot.starter.pay.common.context.ExtractBean;
import io.gitee.dtdage.app.boot.starter.pay.common.context.RefundBean;
import io.gitee.dtdage.app.boot.starter.pay.common.context.TradeBean;
import io.gitee.dtdage.app.boot.starter.pay.wx.context.ConfigBean;
import io.gitee.dtdage.app.boot.starter.pay.wx.service.ConfigureService;
import io.gitee.dtdage.app.boot.starter.pay.wx.service.impl.WxAppTradeServiceImpl;
import io.gitee.dtdage.app.boot.starter.pay.wx.service.impl.WxH5TradeServiceImpl;
import io.gitee.dtdage.app.boot.starter.pay.wx.service.impl.WxJsTradeServiceImpl;
import stubs.WxPayServer;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lombok.SneakyThrows;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.configurationprocessor.json.JSONObject;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;
import org.springframework.web.client.HttpClientErrorException;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

@SpringBootTest(classes = WxPaymentStarterTest.Application.class)
class WxPaymentStarterTest {

    /**
     * Port 0 gives a free port. The server is static so that it runs before host reads its port.
     */
    private static final HttpServer SERVER = WxPayServer.start(0);

    /**
     * One RSA key pair per class run. A signature verifies only if the starter signed with the
     * private key placed in the configuration.
     */
    private static final KeyPair KEYS = generateKeys();

    @DynamicPropertySource
    static void host(DynamicPropertyRegistry registry) {
        // DynamicPropertySource registers the property before the context is created, so the
        // services' host is the local server.
        registry.add("wx.pay.host", () -> "http://127.0.0.1:" + SERVER.getAddress().getPort());
    }

    @Configuration
    @EnableAutoConfiguration
    static class Application {

        @Bean
        ConfigureService<ConfigBean> configureService() {
            return clientId -> bean(ConfigBean.class, Map.of("getAppId", "wx-app-" + clientId, "getMchId", "1900000001",
                    "getSerialNumber", "SERIAL-1", "getPayNotifyPath", "http://127.0.0.1/pay/%s/%s",
                    "getRefNotifyPath", "http://127.0.0.1/refund/%s", "getExtNotifyPath", "http://127.0.0.1/extract/%s",
                    "getExtSceneId", "1000", "getPrivateKey", Base64.getEncoder().encodeToString(KEYS.getPrivate().getEncoded())));
        }
    }

    @Autowired
    private WxAppTradeServiceImpl app;

    @Autowired
    private WxJsTradeServiceImpl js;

    @Autowired
    private WxH5TradeServiceImpl h5;

    @SneakyThrows
    private static KeyPair generateKeys() {
        return KeyPairGenerator.getInstance("RSA").generateKeyPair();
    }

    @SuppressWarnings("unchecked")
    private static <T> T bean(Class<T> type, Map<String, Object> values) {
        // Every method of the interface returns the map entry under its own name, or null when
        // there is none.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                (proxy, method, args) -> values.get(method.getName()));
    }

    private static TradeBean trade(long id, String openId) {
        // The map is copied into a HashMap because Map.of rejects null values, and openId is null
        // in several tests.
        Map<String, Object> values = new HashMap<>(Map.of("getId", id, "getClientId", "shop",
                "getTradeTitle", "会员", "getTradePrice", 990, "getClientIp", "127.0.0.1"));
        values.put("getOutPayerId", openId);
        return bean(TradeBean.class, values);
    }

    private static Map<String, String> lastRequest() {
        // Takes the latest entry of RECEIVED, which the assertions treat as the exchange caused by
        // the call just made.
        return WxPayServer.RECEIVED.get(WxPayServer.RECEIVED.size() - 1);
    }

    private static boolean verify(String signature, String... lines) throws Exception {
        Signature verifier = Signature.getInstance("SHA256withRSA");
        verifier.initVerify(KEYS.getPublic());
        // The signed message is the lines joined by newline, with a trailing newline. For the page
        // parameters that is "wx-app-shop\n<timestamp>\n<nonceStr>\nprepay_id=<id>\n", checked
        // with SHA256withRSA.
        verifier.update((String.join("\n", lines) + "\n").getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getDecoder().decode(signature));
    }

    @SuppressWarnings("unchecked")
    private static void assertSignedForPage(Object payment) throws Exception {
        Map<String, Object> result = (Map<String, Object>) payment;
        // prepay_id comes from the server's own response, so the returned package and signature
        // must echo it exactly.
        String prepayId = new JSONObject(lastRequest().get("response")).getString("prepay_id");
        assertEquals("wx-app-shop", result.get("appId"));
        assertEquals("prepay_id=" + prepayId, result.get("package"));
        assertTrue(verify((String) result.get("signature"), "wx-app-shop", (String) result.get("timestamp"),
                (String) result.get("nonceStr"), "prepay_id=" + prepayId));
    }

    @Test
    void appPaymentReturnsSignedParametersFromASignedRequest() throws Exception {
        // The app flow is called without an openid.
        assertSignedForPage(app.payment(trade(1001L, null)));

        Map<String, String> request = lastRequest();
        // The authorization header is split into nonce, timestamp and signature, with serial_no
        // required to be the configured SERIAL-1.
        Matcher matcher = Pattern.compile("nonce_str=\"(.+)\",timestamp=\"(.+)\",serial_no=\"SERIAL-1\",signature=\"(.+)\"")
                .matcher(request.get("authorization"));
        assertTrue(matcher.find());
        // The request signature covers method, URI path, timestamp, nonce and body, in that order.
        assertTrue(verify(matcher.group(3), "POST", "/v3/pay/transactions/app", matcher.group(2), matcher.group(1),
                request.get("body")));
        assertEquals("http://127.0.0.1/pay/1900000001/1001", new JSONObject(request.get("body")).getString("notify_url"));
    }

    @Test
    void jsapiPaymentReturnsSignedParameters() throws Exception {
        assertSignedForPage(js.payment(trade(1002L, "openid-1")));
        assertEquals("/v3/pay/transactions/jsapi", lastRequest().get("uri"));
    }

    @Test
    void jsapiPaymentWithoutOpenIdFails() {
        // Without an openid the server answers 400 naming payer.openid. The service lets the
        // HttpClientErrorException reach the caller unwrapped.
        HttpClientErrorException e = assertThrows(HttpClientErrorException.class, () -> js.payment(trade(1003L, null)));
        assertEquals(400, e.getRawStatusCode());
        assertTrue(e.getResponseBodyAsString().contains("payer.openid"));
    }

    @Test
    void h5PaymentReturnsTheH5Url() throws Exception {
        Object url = h5.payment(trade(1004L, null));
        // H5 payment returns the server's h5_url as is, not a signed map.
        assertEquals(new JSONObject(lastRequest().get("response")).getString("h5_url"), url);
    }

    @Test
    void extractSendsAmountAndBatchNumber() throws Exception {
        app.extract(bean(ExtractBean.class, Map.of("getId", 2001L, "getClientId", "shop", "getExtractTitle", "提现",
                "getExtractPrice", 500, "getOutPayeeId", "openid-2", "getOutPayeeName", "张三")));

        JSONObject body = new JSONObject(lastRequest().get("body"));
        assertEquals("/v3/transfer/batches", lastRequest().get("uri"));
        // The batch id 2001 is sent as out_batch_no. The 500 fen appear both as total_amount and
        // as the single transfer detail's amount.
        assertEquals("2001", body.getString("out_batch_no"));
        assertEquals(500, body.getInt("total_amount"));
        assertEquals(500, body.getJSONArray("transfer_detail_list").getJSONObject(0).getInt("transfer_amount"));
        assertEquals("http://127.0.0.1/extract/2001", body.getString("notify_url"));
    }

    @Test
    void refundSendsAmountsAndNumbers() throws Exception {
        app.refund(bean(RefundBean.class, Map.of("getId", 3001L, "getClientId", "shop", "getTradeNo", "1001",
                "getTradePrice", 990, "getRefundPrice", 300)));

        JSONObject body = new JSONObject(lastRequest().get("body"));
        assertEquals("/v3/refund/domestic/refunds", lastRequest().get("uri"));
        assertEquals("1001", body.getString("out_trade_no"));
        // out_trade_no comes from getTradeNo ("1001") and out_refund_no from the refund id 3001.
        // The amounts are fen: refund 300 of total 990.
        assertEquals(3001L, body.getLong("out_refund_no"));
        assertEquals(300, body.getJSONObject("amount").getInt("refund"));
        assertEquals(990, body.getJSONObject("amount").getInt("total"));
        assertEquals("http://127.0.0.1/refund/3001", body.getString("notify_url"));
    }
}
