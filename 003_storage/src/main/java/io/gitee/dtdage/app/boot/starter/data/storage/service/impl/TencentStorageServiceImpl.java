/*
 * Uploads and deletes objects in a Tencent Cloud COS bucket for the tencent_cloud supplier. Both
 * operations go through execute. It reads the current Configure, builds a ClientConfig for the
 * bucket region, and optionally reroutes every endpoint to a proxy. It then creates a COSClient,
 * runs the callback with the client and the configuration, and shuts the client down. A client is
 * never reused across calls, so a configuration change is seen on the next call.
 */
package io.gitee.dtdage.app.boot.starter.data.storage.service.impl;

import com.qcloud.cos.COSClient;
import com.qcloud.cos.ClientConfig;
import com.qcloud.cos.auth.BasicCOSCredentials;
import com.qcloud.cos.endpoint.EndpointBuilder;
import com.qcloud.cos.http.HttpProtocol;
import com.qcloud.cos.model.ObjectMetadata;
import com.qcloud.cos.region.Region;
import io.gitee.dtdage.app.boot.starter.common.utils.function.BiFunction;
import io.gitee.dtdage.app.boot.starter.data.storage.context.Configure;
import io.gitee.dtdage.app.boot.starter.data.storage.enums.Supplier;
import io.gitee.dtdage.app.boot.starter.data.storage.service.ConfigureService;
import io.gitee.dtdage.app.boot.starter.data.storage.service.StorageService;

import java.io.InputStream;
import java.net.URI;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 腾讯云 COS 对象存储
 * </p>
 **/
@Service
public class TencentStorageServiceImpl implements StorageService {

  private final ConfigureService<?> configureService;

  @Override
  public Supplier getId() {
    return Supplier.tencent_cloud;
  }

  @Override
  public void delete(String key) throws Exception {
    execute((client, configure) -> {
      client.deleteObject(configure.getBucketName(), key);
      // The key is returned only because execute needs a result value.
      return key;
    });
  }

  @Override
  public String upload(InputStream inputStream, String key, String value) throws Exception {
    return execute((client, configure) -> {
      ObjectMetadata metadata = new ObjectMetadata();
      // The caller's value becomes the object's Content-Type.
      metadata.setContentType(value);
      client.putObject(configure.getBucketName(), key, inputStream, metadata);
      return key;
    });
  }

  /**
   * 按当前配置创建客户端，执行后关闭
   */
  private <R> R execute(BiFunction<COSClient, Configure, R> callback) throws Exception {
    Configure configure = configureService.getConfigure(getId());
    ClientConfig config = new ClientConfig(new Region(configure.getBucketRegion()));
    if (StringUtils.hasText(configure.getProxyPath())) {
      // 请求发往代理地址
      URI proxy = URI.create(configure.getProxyPath());
      // The scheme must match an HttpProtocol constant name exactly. A proxyPath with no scheme
      // gives null, and valueOf then throws a NullPointerException.
      config.setHttpProtocol(HttpProtocol.valueOf(proxy.getScheme()));
      // Both endpoints ignore the bucket name, so every bucket's requests go to the same proxy
      // host:port.
      config.setEndpointBuilder(new EndpointBuilder() {
        @Override
        public String buildGeneralApiEndpoint(String bucketName) {
          return proxy.getAuthority();
        }

        @Override
        public String buildGetServiceApiEndpoint() {
          return proxy.getAuthority();
        }
      });
    }
    COSClient client = new COSClient(new BasicCOSCredentials(configure.getSecretId(), configure.getSecretKey()), config);
    try {
      return callback.apply(client, configure);
    } finally {
      // Runs even when the callback throws, so the client's resources are always released.
      client.shutdown();
    }
  }

  public TencentStorageServiceImpl(ConfigureService<?> configureService) {
    this.configureService = configureService;
  }
}
