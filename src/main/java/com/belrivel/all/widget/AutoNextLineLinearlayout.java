package com.belrivel.all.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Hashtable;

public class AutoNextLineLinearlayout extends LinearLayout {
    Hashtable map = new Hashtable();
    int mLeft, mTop, mRight, mBottom;

    public AutoNextLineLinearlayout(Context context,int a,int b) {
        super(context);
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoNextLineLinearlayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        final int count = getChildCount();
        mLeft = 0;
        mRight = 0;
        mTop = 5;
        mBottom = 0;
        int countj = 0;
        // 存储已排各行的最低底边，下一行从它下面开始
        int lastHeight = 0;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // A spec of 0 is UNSPECIFIED with size 0, so each child reports its natural size and
            // its layout params are ignored.
            child.measure(0, 0);
            Position position = new Position();
            // countj is the index of the first child in the current row. With widths 100 and 60
            // before it, the third child in a row starts at paddingLeft + 108 + 68.
            mLeft = getPosition(i-countj, i);
            mRight = mLeft + child.getMeasuredWidth();
            // The child wraps when its right edge, after the padding and the 8 px gaps before it,
            // passes the right padding.
            if (mRight + getPaddingRight() > w) {
                mLeft = getPaddingLeft();
                mRight = child.getMeasuredWidth() + mLeft;
                // lastHeight holds the lowest bottom of the rows above, so the new row starts 15
                // below their tallest child.
                mTop = lastHeight + 15;
                countj = i;
            }
            mBottom = mTop + child.getMeasuredHeight();
            lastHeight = Math.max(lastHeight, mBottom);
            position.left = mLeft;
            // Only the top is shifted, so the child is laid out 3 px shorter than measured.
            position.top = mTop + 3;
            position.right = mRight;
            position.bottom = mBottom;
            map.put(child, position);
        }
        // The height is the lowest child's bottom plus the bottom padding. With no children it is
        // the bottom padding.
        setMeasuredDimension(w, lastHeight + getPaddingBottom());
    }

    @Override
    protected android.widget.LinearLayout.LayoutParams generateDefaultLayoutParams() {
        return new android.widget.LinearLayout.LayoutParams(0, 0);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Positions come only from the last onMeasure. A child that has no entry is not laid
            // out.
            Position position = (Position) map.get(child);
            if (position != null) {
                child.layout(position.left, position.top, position.right,
                        position.bottom);
            }
        }
    }

    private class Position {
        int left, top, right, bottom;
    }

    /**
     * Recurses once per preceding child in the row, adding each one's width plus 8.
     */
    public int getPosition(int i, int child) {
        if (i > 0) {
            return getPosition(i - 1, child - 1)
                    + (getChildAt(child - 1).getMeasuredWidth() + 8);
        } else return getPaddingLeft();
    }
}
