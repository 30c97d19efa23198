package com.belrivel.all.utils.treelistview.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 树的结点。
 */
public class Node {
    private int id;
    private int pId;
    private String name;
    private boolean isExpand = false;
    private Node parent;
    /**
     * Filled by the adapter while it links nodes by pId.
     */
    private List<Node> children = new ArrayList<Node>();

    public Node(int id, int pId, String name) {
        this.id = id;
        this.pId = pId;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public int getpId() {
        return pId;
    }

    public String getName() {
        return name;
    }

    public boolean isExpand() {
        return isExpand;
    }

    /**
     * 收起时子结点也一并收起。
     */
    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
        // The cascade lets filterVisibleNodes check only the direct parent, since no hidden
        // descendant stays expanded.
        if (!isExpand) {
            for (Node child : children) {
                child.setExpand(false);
            }
        }
    }

    public Node getParent() {
        return parent;
    }

    public void setParent(Node parent) {
        this.parent = parent;
    }

    public List<Node> getChildren() {
        return children;
    }

    public boolean isLeaf() {
        return children.isEmpty();
    }

    /**
     * 根结点为 0 级。
     */
    public int getLevel() {
        // For example, a root is level 0, its child is 1 and a grandchild is 2. The adapter uses
        // this for expansion depth and indent.
        return parent == null ? 0 : parent.getLevel() + 1;
    }
}
