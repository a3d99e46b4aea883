package io.gitee.dtdage.app.boot.starter.data.storage.service;

import io.gitee.dtdage.app.boot.starter.data.storage.context.Configure;
import io.gitee.dtdage.app.boot.starter.data.storage.enums.Supplier;

/**
 * <p>
 * 配置信息服务
 * </p>
 **/
public interface ConfigureService<T extends Configure> {

  /**
   * 获取存储配置
   *
   * @param supplier 厂商
   * @return see {@link Configure}
   */
  T getConfigure(Supplier supplier);
}
