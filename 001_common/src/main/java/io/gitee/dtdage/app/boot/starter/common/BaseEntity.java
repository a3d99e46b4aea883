/*
 * Adds an identifier setter to the bean contract so entities can be assigned ids.
 */
package io.gitee.dtdage.app.boot.starter.common;

import java.io.Serializable;

public interface BaseEntity<T extends Serializable> extends BaseBean<T> {

    void setId(T id);
}
