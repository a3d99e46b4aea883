/*
 * Builds a forest from a flat, shuffled list with TreeUtil and checks the result. Nodes whose pid
 * equals the given root id 0 become roots, and each node collects the nodes whose pid is its id.
 * Siblings come out in ascending sort order: second (sort 1) comes before first (sort 2), and
 * childB (1) before childA (2). The orphan with pid 99 is not among the roots. Node exposes id,
 * pid, sort and children through Lombok accessors to satisfy BaseTree.
 */
package io.gitee.dtdage.app.boot.starter.common.utils;

import io.gitee.dtdage.app.boot.starter.common.BaseTree;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class TreeUtilTest {

    @Getter
    @Setter
    static class Node implements BaseTree<Long, Node> {
        private Long id;
        private Long pid;
        private Integer sort;
        private List<Node> children;

        Node(long id, long pid, int sort) {
            this.id = id;
            this.pid = pid;
            this.sort = sort;
        }
    }

    @Test
    void rootsAndChildrenInSortOrderWithoutOrphans() {
        Node first = new Node(1, 0, 2);
        Node second = new Node(2, 0, 1);
        Node childA = new Node(3, 1, 2);
        Node childB = new Node(4, 1, 1);
        Node grandChild = new Node(5, 4, 1);
        Node orphan = new Node(6, 99, 0);

        // Children and the grandchild come before their parents in the input, so the result must
        // not depend on input order.
        List<Node> roots = TreeUtil.getInstance()
                .execute(new ArrayList<>(List.of(first, childA, orphan, grandChild, second, childB)), 0L);

        assertEquals(List.of(second, first), roots);
        assertEquals(List.of(childB, childA), first.getChildren());
        assertEquals(List.of(grandChild), childB.getChildren());
        // A node with no children keeps null, not an empty list.
        assertNull(second.getChildren());
        assertNull(childA.getChildren());
    }
}
