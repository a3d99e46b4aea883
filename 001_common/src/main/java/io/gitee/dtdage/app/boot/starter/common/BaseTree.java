/*
 * Entity contract for tree nodes: parent id, sort key and a mutable child list, as consumed by
 * TreeUtil.
 */
package io.gitee.dtdage.app.boot.starter.common;

import java.io.Serializable;
import java.util.List;

public interface BaseTree<K extends Serializable, T extends BaseEntity<K>> extends BaseEntity<K> {

    K getPid();

    Integer getSort();

    void setChildren(List<T> children);

    List<T> getChildren();
}
