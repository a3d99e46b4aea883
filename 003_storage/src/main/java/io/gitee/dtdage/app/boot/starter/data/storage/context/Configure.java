package io.gitee.dtdage.app.boot.starter.data.storage.context;

import io.gitee.dtdage.app.boot.starter.common.BaseEntity;
import io.gitee.dtdage.app.boot.starter.data.storage.enums.Supplier;

/**
 * <p>
 * 各个云产商的基础配置信息
 * </p>
 **/
public interface Configure extends BaseEntity<Long> {

  /**
   * 获取存储 id
   *
   * @return 存储 id
   */
  String getSecretId();

  /**
   * 获取存储 key
   *
   * @return 存储 key
   */
  String getSecretKey();

  /**
   * 获取存储桶地区
   *
   * @return 存储桶地区
   */
  String getBucketRegion();

  /**
   * 获取存储桶名称
   *
   * @return 存储桶名称
   */
  String getBucketName();

  /**
   * 获取云服务厂商
   *
   * @see Supplier 云服务厂商
   * @return 云服务厂商
   */
  Supplier getSupplier();

  /**
   * 获取代理路径
   *
   * @return 代理路径
   */
  String getProxyPath();
}
