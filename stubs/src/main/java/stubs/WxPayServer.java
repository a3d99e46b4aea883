/*
 * Stand-in for the WeChat Pay v3 API, for tests and local runs only: the real API can't be reached here.
 * It checks the form of the Authorization header and the fields that the API requires, answers from the
 * request (a prepay id derived from mchid and out_trade_no, the batch or refund number echoed with a status),
 * never reports a payment as paid, and keeps every request it received.
 * Start: java -cp stubs/target/classes stubs.WxPayServer <port>, then point wx.pay.host at it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;
import java.util.stream.Stream;

public final class WxPayServer {

    /** Every request received, in order: method, uri, authorization, body and the response sent. */
    public static final List<Map<String, String>> RECEIVED = new CopyOnWriteArrayList<>();

    /**
     * Matching the pattern is the only check on the header. The signature value is never verified
     * against a key, whereas the real WeChat Pay v3 API verifies the request signature and rejects
     * a bad one.
     */
    private static final Pattern AUTHORIZATION = Pattern.compile("WECHATPAY2-SHA256-RSA2048 mchid=\"[^\"]+\","
            + "nonce_str=\"[^\"]+\",timestamp=\"\\d+\",serial_no=\"[^\"]+\",signature=\"[^\"]+\"");

    private static final List<String> TRADE = List.of("appid", "mchid", "description", "out_trade_no",
            "notify_url", "amount.total");

    private static final Map<String, List<String>> REQUIRED = Map.of(
            "/v3/pay/transactions/app", TRADE,
            "/v3/pay/transactions/jsapi", with(TRADE, "payer.openid"),
            "/v3/pay/transactions/h5", with(TRADE, "scene_info.payer_client_ip", "scene_info.h5_info.type"),
            "/v3/transfer/batches", List.of("appid", "out_batch_no", "batch_name", "batch_remark", "total_amount",
                    "total_num", "transfer_detail_list"),
            "/v3/refund/domestic/refunds", List.of("out_refund_no", "amount.refund", "amount.total",
                    "amount.currency"));

    private WxPayServer() {
    }

    public static HttpServer start(int port) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", WxPayServer::handle);
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = start(Integer.parseInt(args[0])).getAddress().getPort();
        System.out.println("WeChat Pay v3 stand-in on http://127.0.0.1:" + port);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        List<String> required = REQUIRED.get(path);
        int status = 200;
        String response;
        if (null == required || !"POST".equals(exchange.getRequestMethod())) {
            status = 404;
            response = error("NOT_FOUND", "no such API: " + path);
        } else if (!AUTHORIZATION.matcher(authorization).matches()) {
            status = 401;
            response = error("SIGN_ERROR", "Authorization header is not WECHATPAY2-SHA256-RSA2048");
        } else {
            try {
                Object json = Json.parse(body);
                String missing = required.stream().filter(name -> null == Json.path(json, name)).findFirst().orElse(null);
                if (null != missing) {
                    status = 400;
                    response = error("PARAM_ERROR", missing + " is required");
                } else {
                    response = answer(path, json, exchange.getRequestHeaders().getFirst("Host"));
                }
            } catch (RuntimeException e) {
                status = 400;
                response = error("INVALID_REQUEST", "body is not JSON: " + e.getMessage());
            }
        }
        RECEIVED.add(Map.of("method", exchange.getRequestMethod(), "uri", exchange.getRequestURI().toString(),
                "authorization", authorization, "body", body, "response", response));
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private static String answer(String path, Object json, String host) {
        switch (path) {
            case "/v3/transfer/batches":
                Object batchNo = Json.path(json, "out_batch_no");
                return "{\"out_batch_no\":" + Json.quote(batchNo) + ",\"batch_id\":" + Json.quote(digest("batch:" + batchNo))
                        + ",\"batch_status\":\"ACCEPTED\"}";
            case "/v3/refund/domestic/refunds":
                Object refundNo = Json.path(json, "out_refund_no");
                return "{\"out_refund_no\":" + Json.quote(refundNo) + ",\"refund_id\":" + Json.quote(digest("refund:" + refundNo))
                        + ",\"status\":\"PROCESSING\"}";
            case "/v3/pay/transactions/h5":
                return "{\"h5_url\":" + Json.quote("http://" + host + "/h5/checkmweb?prepay_id=" + prepayId(json)) + "}";
            default:
                return "{\"prepay_id\":" + Json.quote(prepayId(json)) + "}";
        }
    }

    private static String prepayId(Object json) {
        return "wx" + digest(Json.path(json, "mchid") + ":" + Json.path(json, "out_trade_no"));
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return HexFormat.of().formatHex(hash, 0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String error(String code, String message) {
        return "{\"code\":" + Json.quote(code) + ",\"message\":" + Json.quote(message) + "}";
    }

    private static List<String> with(List<String> names, String... more) {
        return Stream.concat(names.stream(), Arrays.stream(more)).toList();
    }
}
