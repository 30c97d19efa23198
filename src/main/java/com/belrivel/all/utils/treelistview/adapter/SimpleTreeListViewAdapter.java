/*
 * Draws each tree row as one TextView. The base adapter passes the node and sets the indent
 * padding afterwards, so only the text and the arrow icon are set here.
 */
package com.belrivel.all.utils.treelistview.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belrivel.all.utils.treelistview.utils.Node;
import com.belrivel.all.utils.treelistview.utils.adapter.TreeListViewAdapter;

import java.util.List;

/**
 * 每行一个文字，有子结点的行前面显示展开/收起图标。
 */
public class SimpleTreeListViewAdapter<T> extends TreeListViewAdapter<T> {

    public SimpleTreeListViewAdapter(ListView tree, Context context, List<T> datas, int defaultExpandLevel)
            throws IllegalAccessException {
        super(tree, context, datas, defaultExpandLevel);
    }

    @Override
    public View getConvertView(Node node, int position, View convertView, ViewGroup parent) {
        // Recycled rows are always views this method made, so the cast holds.
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            textView.setTextSize(18);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setCompoundDrawablePadding(10);
        }
        // An icon of 0 clears the drawable. Leaves need this because a recycled row may still
        // carry an arrow.
        int icon = 0;
        if (!node.isLeaf()) {
            // An expanded node shows the up arrow, and a collapsed one shows the down arrow.
            icon = node.isExpand() ? android.R.drawable.arrow_up_float : android.R.drawable.arrow_down_float;
        }
        textView.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
        textView.setText(node.getName());
        return textView;
    }
}
