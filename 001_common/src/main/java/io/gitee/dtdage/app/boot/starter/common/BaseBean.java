/*
 * Contract for serializable beans that expose an identifier of a serializable type.
 */
package io.gitee.dtdage.app.boot.starter.common;

import java.io.Serializable;

public interface BaseBean<T extends Serializable> extends Serializable {

    T getId();
}
