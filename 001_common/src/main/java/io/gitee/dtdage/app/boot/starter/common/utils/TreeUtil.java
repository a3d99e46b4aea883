/*
 * Builds a forest from a flat list of tree nodes through a lazily held singleton. The nodes are
 * sorted, indexed by id, and each one is appended to the roots or to its parent's child list.
 */
package io.gitee.dtdage.app.boot.starter.common.utils;

import io.gitee.dtdage.app.boot.starter.common.BaseBean;
import io.gitee.dtdage.app.boot.starter.common.BaseTree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TreeUtil {

    private TreeUtil() {
    }

    private static class Holder {
        private static final TreeUtil INSTANCE = new TreeUtil();
    }

    public static TreeUtil getInstance() {
        return Holder.INSTANCE;
    }

    public <K extends Serializable, T extends BaseTree<K, T>> List<T> execute(List<T> list, K rootId) {
        // Sorting first puts the roots and every child list in sort order; the caller's list is
        // reordered in place.
        list.sort(Comparator.comparing(BaseTree::getSort));
        Map<K, T> map = list.stream().collect(Collectors.toMap(BaseBean::getId, bean -> bean));
        List<T> resultList = new ArrayList<>();
        list.forEach(item -> {
            if (item.getPid().equals(rootId)) {
                resultList.add(item);
                return;
            }
            // A node whose parent is missing from the list and is not the root is dropped.
            T parent = map.get(item.getPid());
            if (null != parent) {
                List<T> children = parent.getChildren();
                if (null == children) {
                    parent.setChildren(children = new ArrayList<>());
                }
                children.add(item);
            }
        });

        return resultList;
    }
}
