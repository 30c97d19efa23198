/*
 * Bean whose three annotated fields TreeListViewAdapter reads by reflection, so it needs no
 * getters. A pId that matches no bean's id makes the item a root.
 */
package com.belrivel.all.utils.treelistview.bean;

import com.belrivel.all.utils.treelistview.utils.annotation.TreeNodeId;
import com.belrivel.all.utils.treelistview.utils.annotation.TreeNodeLabel;
import com.belrivel.all.utils.treelistview.utils.annotation.TreeNodePid;

/**
 * 树的一项：分类 id、父分类 id 和显示文字。
 */
public class FileBean {
    @TreeNodeId
    private int id;
    @TreeNodePid
    private int pId;
    @TreeNodeLabel
    private String label;

    public FileBean(int id, int pId, String label) {
        this.id = id;
        this.pId = pId;
        this.label = label;
    }
}
