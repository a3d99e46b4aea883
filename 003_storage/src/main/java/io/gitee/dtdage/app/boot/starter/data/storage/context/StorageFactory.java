/*
 * Spring component pairing Supplier keys with StorageService values through BeanFactory, so
 * storage implementations are chosen by cloud vendor.
 */
package io.gitee.dtdage.app.boot.starter.data.storage.context;

import io.gitee.dtdage.app.boot.starter.common.context.BeanFactory;
import io.gitee.dtdage.app.boot.starter.data.storage.enums.Supplier;
import io.gitee.dtdage.app.boot.starter.data.storage.service.StorageService;

import org.springframework.stereotype.Component;

/**
 * <p>
 * 存储服务入口
 * </p>
 *
 * @see Supplier 云服务厂商
 * @see StorageService 存储服务接口
 **/
@Component
public class StorageFactory extends BeanFactory<Supplier, StorageService> {

  /**
   * Returns a new exception whose message asks the developer to implement this storage interface.
   */
  protected IllegalArgumentException illegalArgumentException() {
    return new IllegalArgumentException("请联系开发者实现此对象存储接口");
  }
}
