/*
 * Uploads and deletes objects in a Qiniu Kodo bucket for the qiniu_cloud supplier. Every call
 * first fetches the current Configure from the ConfigureService, then builds a new Auth (from
 * secret id and key) and a new Configuration (region, plus an optional proxy). Nothing is cached
 * between calls, so the next call uses whatever the ConfigureService returns at that time. Both
 * operations name the bucket from the configuration and the object by the caller's key.
 */
package io.gitee.dtdage.app.boot.starter.data.storage.service.impl;

import com.qiniu.storage.BucketManager;
import com.qiniu.storage.Configuration;
import com.qiniu.storage.Region;
import com.qiniu.storage.UploadManager;
import com.qiniu.storage.model.DefaultPutRet;
import com.qiniu.util.Auth;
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
 * 七牛云 Kodo 对象存储
 * </p>
 **/
@Service
public class QiniuStorageServiceImpl implements StorageService {

  private final ConfigureService<?> configureService;

  @Override
  public Supplier getId() {
    return Supplier.qiniu_cloud;
  }

  @Override
  public void delete(String key) throws Exception {
    // A supplier with no configuration gives null here, and the next line then fails with a
    // NullPointerException.
    Configure configure = configureService.getConfigure(getId());
    new BucketManager(auth(configure), configuration(configure)).delete(configure.getBucketName(), key);
  }

  @Override
  public String upload(InputStream inputStream, String key, String value) throws Exception {
    Configure configure = configureService.getConfigure(getId());
    // The token is scoped to the bucket only, not to this key.
    String token = auth(configure).uploadToken(configure.getBucketName());
    // The whole stream is read into memory. It is sent with no extra params, with the given value
    // as MIME type and without a CRC check. The stream is not closed here. The key returned is the
    // one in the server's JSON reply, not the argument.
    return new UploadManager(configuration(configure))
        .put(inputStream.readAllBytes(), key, token, null, value, false)
        .jsonToObject(DefaultPutRet.class).key;
  }

  private Auth auth(Configure configure) {
    return Auth.create(configure.getSecretId(), configure.getSecretKey());
  }

  /**
   * 按存储桶地区创建配置；有代理地址时上传与管理请求均发往代理
   */
  private Configuration configuration(Configure configure) {
    if (!StringUtils.hasText(configure.getProxyPath())) {
      return new Configuration(Region.createWithRegionId(configure.getBucketRegion()));
    }
    URI proxy = URI.create(configure.getProxyPath());
    Configuration configuration = new Configuration(new Region.Builder().region(configure.getBucketRegion())
        .srcUpHost(proxy.getAuthority()).accUpHost(proxy.getAuthority()).rsHost(proxy.getAuthority()).build());
    // The comparison is case-sensitive. "https" turns on HTTPS, while "HTTPS" or a missing scheme
    // leaves plain HTTP.
    configuration.useHttpsDomains = "https".equals(proxy.getScheme());
    return configuration;
  }

  public QiniuStorageServiceImpl(ConfigureService<?> configureService) {
    this.configureService = configureService;
  }
}
