/*
 * Contract for serializable enums that expose a serializable stored value.
 */
package io.gitee.dtdage.app.boot.starter.common;

import java.io.Serializable;

public interface BaseEnum<T extends Serializable> extends Serializable {

    T getValue();
}
