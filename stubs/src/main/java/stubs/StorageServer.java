/*
 * Stand-in for the object APIs of Tencent COS, Aliyun OSS and Qiniu Kodo, for tests and local runs only:
 * the clouds can't be reached here. Objects are files under a root folder.
 * - PUT /<path> stores the body as root/<path> and answers the quoted hex MD5 of the body as ETag;
 *   GET /<path> returns it; DELETE /<path> removes it (204).
 * - Qiniu: the form upload POST / (fields token, key, file) stores root/<bucket of the token's scope>/<key>
 *   and answers {"key":…,"hash":…}; POST /delete/<url-safe base64 of bucket:key> removes it.
 * Start: java -cp stubs/target/classes stubs.StorageServer <port> <root>, then point a Configure's proxyPath at it.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StorageServer {

    private static final Pattern NAME = Pattern.compile("; name=\"([^\"]*)\"");

    private StorageServer() {
    }

    public static HttpServer start(int port, Path root) {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> handle(exchange, root));
            server.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void main(String[] args) {
        int port = start(Integer.parseInt(args[0]), Path.of(args[1])).getAddress().getPort();
        System.out.println("Object storage stand-in on http://127.0.0.1:" + port + ", files under " + args[1]);
    }

    private static void handle(HttpExchange exchange, Path root) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body = exchange.getRequestBody().readAllBytes();
        byte[] response = new byte[0];
        int status = 200;
        if ("POST".equals(method) && path.isEmpty()) {
            Map<String, byte[]> form = form(exchange.getRequestHeaders().getFirst("Content-Type"), body);
            String token = new String(form.get("token"), StandardCharsets.UTF_8);
            String policy = new String(Base64.getUrlDecoder().decode(token.substring(token.lastIndexOf(':') + 1)),
                    StandardCharsets.UTF_8);
            String bucket = String.valueOf(Json.path(Json.parse(policy), "scope")).split(":")[0];
            String key = new String(form.get("key"), StandardCharsets.UTF_8);
            write(root.resolve(bucket).resolve(key), form.get("file"));
            response = ("{\"key\":" + Json.quote(key) + ",\"hash\":" + Json.quote(md5(form.get("file"))) + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        } else if ("POST".equals(method) && path.startsWith("delete/")) {
            String[] entry = new String(Base64.getUrlDecoder().decode(path.substring(7)), StandardCharsets.UTF_8)
                    .split(":", 2);
            // 612: Qiniu's "no such file"
            status = Files.deleteIfExists(root.resolve(entry[0]).resolve(entry[1])) ? 200 : 612;
        } else if ("PUT".equals(method)) {
            write(root.resolve(path), body);
            exchange.getResponseHeaders().set("ETag", "\"" + md5(body) + "\"");
        } else if ("DELETE".equals(method)) {
            Files.deleteIfExists(root.resolve(path));
            status = 204;
        } else if ("GET".equals(method) && Files.isRegularFile(root.resolve(path))) {
            response = Files.readAllBytes(root.resolve(path));
        } else {
            status = 404;
        }
        exchange.getResponseHeaders().set("X-Reqid", UUID.randomUUID().toString());
        exchange.sendResponseHeaders(status, response.length == 0 ? -1 : response.length);
        exchange.getResponseBody().write(response);
        exchange.close();
    }

    /** The fields of a multipart/form-data body, by name. */
    private static Map<String, byte[]> form(String contentType, byte[] body) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9);
        Map<String, byte[]> form = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (headerEnd > 0 && name.find() && name.start() < headerEnd) {
                form.put(name.group(1), part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return form;
    }

    private static void write(Path file, byte[] bytes) throws IOException {
        Files.createDirectories(file.getParent());
        Files.write(file, bytes);
    }

    private static String md5(byte[] bytes) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
