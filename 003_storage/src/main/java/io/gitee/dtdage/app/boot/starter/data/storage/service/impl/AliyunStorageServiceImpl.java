/*
 * Uploads and deletes objects in Aliyun OSS. Each public operation hands a callback to execute,
 * which works in four steps. It fetches this supplier's Configure from ConfigureService and builds
 * a new OSS client for that one call. It then runs the callback against the configured bucket and
 * shuts the client down in finally. The configuration is read again on every call and no client is
 * kept between calls. getId returns Supplier.alipay_cloud, which is also the key used to fetch the
 * configuration.
 */
package io.gitee.dtdage.app.boot.starter.data.storage.service.impl;

import com.aliyun.oss.OSS;
import com.aliyun.oss.OSSClientBuilder;
import com.aliyun.oss.model.ObjectMetadata;
import io.gitee.dtdage.app.boot.starter.common.utils.function.BiFunction;
import io.gitee.dtdage.app.boot.starter.data.storage.context.Configure;
import io.gitee.dtdage.app.boot.starter.data.storage.enums.Supplier;
import io.gitee.dtdage.app.boot.starter.data.storage.service.ConfigureService;
import io.gitee.dtdage.app.boot.starter.data.storage.service.StorageService;

import java.io.InputStream;

import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

/**
 * <p>
 * 阿里云 OSS 对象存储
 * </p>
 **/
@Service
public class AliyunStorageServiceImpl implements StorageService {

  private final ConfigureService<?> configureService;

  @Override
  public Supplier getId() {
    return Supplier.alipay_cloud;
  }

  @Override
  public void delete(String key) throws Exception {
    execute((client, configure) -> {
      client.deleteObject(configure.getBucketName(), key);
      return key;
    });
  }

  @Override
  public String upload(InputStream inputStream, String key, String value) throws Exception {
    return execute((client, configure) -> {
      ObjectMetadata metadata = new ObjectMetadata();
      metadata.setContentType(value);
      client.putObject(configure.getBucketName(), key, inputStream, metadata);
      return key;
    });
  }

  /**
   * 按当前配置创建客户端（有代理地址时请求发往代理），执行后关闭
   */
  private <R> R execute(BiFunction<OSS, Configure, R> callback) throws Exception {
    Configure configure = configureService.getConfigure(getId());
    String endpoint = StringUtils.hasText(configure.getProxyPath()) ? configure.getProxyPath()
        : String.format("https://oss-%s.aliyuncs.com", configure.getBucketRegion());
    OSS client = new OSSClientBuilder().build(endpoint, configure.getSecretId(), configure.getSecretKey());
    // shutdown runs even when the callback throws, and the exception still propagates to the
    // caller.
    try {
      return callback.apply(client, configure);
    } finally {
      client.shutdown();
    }
  }

  public AliyunStorageServiceImpl(ConfigureService<?> configureService) {
    this.configureService = configureService;
  }
}
