/*
 * Turns annotated beans into a tree of Nodes and shows the visible ones in a ListView. The
 * constructor reads each bean's id, parent id and label by reflection, links nodes by parent id,
 * and puts them in depth-first order in mAllNodes. It then derives mVisibleNodes from the expand
 * flags. A click on a branch toggles it and recomputes that list, and both getView and the click
 * handler index into it.
 */
package com.belrivel.all.utils.treelistview.utils.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.belrivel.all.utils.treelistview.utils.Node;
import com.belrivel.all.utils.treelistview.utils.annotation.TreeNodeId;
import com.belrivel.all.utils.treelistview.utils.annotation.TreeNodeLabel;
import com.belrivel.all.utils.treelistview.utils.annotation.TreeNodePid;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 树形 ListView 的适配器。bean 用 @TreeNodeId、@TreeNodePid、@TreeNodeLabel 标出 id、父 id 和显示文字，
 * 找不到父结点的是根结点。点击有子结点的项展开或收起，然后回调 OnTreeNodeClickListener。
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
    protected Context mContext;
    /** 全部结点，按树的顺序 */
    private List<Node> mAllNodes = new ArrayList<Node>();
    /** 当前显示的结点 */
    private List<Node> mVisibleNodes;
    private OnTreeNodeClickListener mListener;

    public interface OnTreeNodeClickListener {
        void onClick(Node node, int position);
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        mListener = listener;
    }

    /**
     * @param defaultExpandLevel 默认展开到第几级，0 表示只显示根结点
     */
    public TreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        mContext = context;
        List<Node> nodes = new ArrayList<Node>();
        Map<Integer, Node> map = new HashMap<Integer, Node>();
        for (T t : datas) {
            // A bean with no annotated field gets id 0, pId 0 and a null label.
            int id = 0;
            int pId = 0;
            String label = null;
            // getDeclaredFields does not look at superclasses, so the annotated fields must be
            // declared in the bean's own class.
            for (Field field : t.getClass().getDeclaredFields()) {
                field.setAccessible(true);
                if (field.getAnnotation(TreeNodeId.class) != null) {
                    id = field.getInt(t);
                } else if (field.getAnnotation(TreeNodePid.class) != null) {
                    pId = field.getInt(t);
                } else if (field.getAnnotation(TreeNodeLabel.class) != null) {
                    label = (String) field.get(t);
                }
            }
            Node node = new Node(id, pId, label);
            nodes.add(node);
            // With a duplicate id, the later node replaces the earlier one in the map. For beans
            // (1,0), (1,0) and (2,1), node 2 attaches to the second node 1.
            map.put(id, node);
        }
        for (Node node : nodes) {
            Node parent = map.get(node.getpId());
            // A node whose pId equals its own id, such as (0,0), would be its own parent. It stays
            // a root instead.
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            }
        }
        // Roots are taken in input order, and each is followed by its whole subtree. Nodes that
        // point at each other in a loop all have parents, so they are never added.
        for (Node node : nodes) {
            if (node.getParent() == null) {
                addNode(node, defaultExpandLevel);
            }
        }
        // Computed only after addNode has set the expand flags.
        mVisibleNodes = filterVisibleNodes();

        tree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Node node = mVisibleNodes.get(position);
                if (!node.isLeaf()) {
                    // Collapsing also collapses the descendants, so expanding again shows only one
                    // level.
                    node.setExpand(!node.isExpand());
                    mVisibleNodes = filterVisibleNodes();
                    notifyDataSetChanged();
                }
                // Called for leaves and branches alike, after the toggle, so isExpand already
                // gives the new state.
                if (mListener != null) {
                    mListener.onClick(node, position);
                }
            }
        });
    }

    /** 先放结点自己，再依次放它的子树 */
    private void addNode(Node node, int defaultExpandLevel) {
        // With 1, the roots are expanded and their children are shown collapsed. With 0, only the
        // roots are visible.
        if (node.getLevel() < defaultExpandLevel) {
            node.setExpand(true);
        }
        mAllNodes.add(node);
        for (Node child : node.getChildren()) {
            addNode(child, defaultExpandLevel);
        }
    }

    /** 根结点和父结点已展开的结点可见（收起时子孙都已收起） */
    private List<Node> filterVisibleNodes() {
        List<Node> result = new ArrayList<Node>();
        for (Node node : mAllNodes) {
            // A node is shown when it is a root or its parent is expanded. Because of the cascade,
            // an expanded parent is itself visible.
            if (node.getParent() == null || node.getParent().isExpand()) {
                result.add(node);
            }
        }
        return result;
    }

    @Override
    public int getCount() {
        return mVisibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return mVisibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is only the position in the visible list, so it changes when branches open or
        // close.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Node node = mVisibleNodes.get(position);
        convertView = getConvertView(node, position, convertView, parent);
        // 按级别缩进
        convertView.setPadding(node.getLevel() * 40 + 10, 20, 10, 20);
        return convertView;
    }

    /**
     * The subclass makes or reuses the row view. The base sets its padding afterwards.
     */
    public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
