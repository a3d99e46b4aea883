/*
 * Runs the storage starter in a Spring Boot context against a local HTTP server from
 * StorageServer, which keeps objects as files under target/storage. The ConfigureService bean
 * returns a dynamic proxy of Configure whose proxyPath points at that server. Each supplier's
 * service therefore sends its requests there. The parameterized test uploads a UTF-8 text object
 * through each of the three suppliers and compares the stored file byte for byte. It then deletes
 * through the service and checks that the file is gone.
 */
package io.gitee.dtdage.app.boot.starter.data;

import com.sun.net.httpserver.HttpServer;
import io.gitee.dtdage.app.boot.starter.data.storage.context.Configure;
import io.gitee.dtdage.app.boot.starter.data.storage.context.StorageFactory;
import io.gitee.dtdage.app.boot.starter.data.storage.enums.Supplier;
import io.gitee.dtdage.app.boot.starter.data.storage.service.ConfigureService;
import io.gitee.dtdage.app.boot.starter.data.storage.service.StorageService;
import stubs.StorageServer;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

@SpringBootTest(classes = StorageStarterTest.Application.class)
class StorageStarterTest {

    private static final Path ROOT = Path.of("target", "storage");

    /**
     * Port 0 lets the system pick a free port. The server starts when this class is initialised,
     * so its port is known by the time configureService builds the proxy path.
     */
    private static final HttpServer SERVER = StorageServer.start(0, ROOT);

    /**
     * The region is the only Configure value that differs between suppliers.
     */
    private static final Map<Supplier, String> REGIONS = Map.of(Supplier.tencent_cloud, "ap-guangzhou",
            Supplier.alipay_cloud, "cn-hangzhou", Supplier.qiniu_cloud, "z0");

    @Configuration
    @EnableAutoConfiguration
    static class Application {

        @Bean
        ConfigureService<Configure> configureService() {
            Map<String, Object> values = Map.of("getSecretId", "secret-id", "getSecretKey", "secret-key",
                    "getBucketName", "bucket-1250000000",
                    "getProxyPath", "http://127.0.0.1:" + SERVER.getAddress().getPort());
            // Each Configure method is answered from values by its method name. getBucketRegion is
            // looked up by the supplier the service asked for, and any name not listed gives null.
            return supplier -> (Configure) Proxy.newProxyInstance(Configure.class.getClassLoader(),
                    new Class<?>[]{Configure.class}, (proxy, method, args) -> "getBucketRegion".equals(method.getName())
                            ? REGIONS.get(supplier) : values.get(method.getName()));
        }
    }

    @Autowired
    private StorageFactory factory;

    @ParameterizedTest
    @CsvSource({"tencent_cloud, ''", "alipay_cloud, bucket-1250000000/", "qiniu_cloud, bucket-1250000000/"})
    void uploadStoresTheObjectAndDeleteRemovesIt(Supplier supplier, String folder) throws Exception {
        StorageService service = factory.getInstance(supplier);
        String key = "docs/" + supplier + ".txt";
        // Non-ASCII text checks that the body is stored without re-encoding.
        byte[] bytes = ("你好 " + supplier).getBytes(StandardCharsets.UTF_8);

        assertEquals(key, service.upload(new ByteArrayInputStream(bytes), key, "text/plain"));
        Path file = ROOT.resolve(folder + key);
        assertArrayEquals(bytes, Files.readAllBytes(file));

        service.delete(key);
        assertFalse(Files.exists(file));
    }
}
