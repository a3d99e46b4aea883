package io.gitee.dtdage.app.boot.starter.data.storage.service;

import io.gitee.dtdage.app.boot.starter.common.BaseBean;
import io.gitee.dtdage.app.boot.starter.data.storage.enums.Supplier;

import java.io.InputStream;

/**
 * <p>
 * 对象存储服务
 * </p>
 *
 * @see BaseBean 业务模版
 **/
public interface StorageService extends BaseBean<Supplier> {

  /**
   * 删除对象存储中的文件
   *
   * @param key 在云存储的key
   * @throws Exception 错误回调
   */
  void delete(String key) throws Exception;

  /**
   * 将文件上传至对象存储中并返回绑定的key
   *
   * @param inputStream 文件输入流
   * @param key         保存至云存储的key
   * @param value       保存至云存储的value
   * @return 在云存储中的key
   * @throws Exception 错误回调
   */
  String upload(InputStream inputStream, String key, String value) throws Exception;
}
