/*
 * Cloud vendors a storage service can be keyed by; each constant carries a fixed Integer code that
 * getValue returns.
 */
package io.gitee.dtdage.app.boot.starter.data.storage.enums;

import io.gitee.dtdage.app.boot.starter.common.BaseEnum;

/**
 * <p>
 * 支持的云服务提供商
 * </p>
 **/
public enum Supplier implements BaseEnum<Integer> {
  /**
   * 腾讯云
   */
  tencent_cloud(1),
  /**
   * 阿里云
   */
  alipay_cloud(2),
  /**
   * 七牛云
   */
  qiniu_cloud(3),
  ;
  /**
   * Codes run 1 to 3, one distinct code per constant.
   */
  private final Integer value;

  @Override
  public Integer getValue() {
    return value;
  }

  Supplier(Integer value) {
    this.value = value;
  }
}
