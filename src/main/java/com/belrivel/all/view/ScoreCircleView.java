/*
 * Draws a fixed-radius stroked circle centred in the view, with the score inside as a rounded
 * whole percentage, for example 72.6 shown as "73%". Every constructor runs init to build the two
 * paints; setScore stores a value and invalidates, and onDraw recomputes the centre on each pass.
 */
package com.belrivel.all.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ScoreCircleView extends View {
    private float score = 0;
    /**
     * The radius stays 250 px whatever the view's size; the centre fields are overwritten on every
     * draw.
     */
    private float centerX, centerY, radius = 250;
    private Paint circlePaint, textPaint; // 定义两个画笔，分别用于画圆和绘制文字
    public ScoreCircleView(Context context) {
        super(context);
        init();
    }

    public ScoreCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScoreCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();

    }

    private void init() {
        // 初始化用于画圆的画笔
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.BLUE);  // 设置画笔颜色为蓝色
        circlePaint.setStyle(Paint.Style.STROKE);  // 设置画笔样式为描边
        circlePaint.setStrokeWidth(15);  // 设置画笔描边的宽度

        // 初始化用于绘制文字的画笔
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLUE);  // 设置文字颜色为蓝色
        textPaint.setTextSize(150);  // 设置文字大小
        textPaint.setTextAlign(Paint.Align.CENTER);  // 设置文字的对齐方式为居中对齐
    }

    public void setScore(float score) {
        // Values outside 0 to 100, and NaN, fail this test and are dropped without a redraw, so
        // the previous score stays.
        if (score >= 0 && score <= 100) {
            this.score = score;
            invalidate();  // 重新绘制视图
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取视图的中心坐标
        centerX = getWidth() / 2;
        // Integer division runs before widening to float, so a width of 301 gives 150, not 150.5.
        centerY = getHeight() / 2;

        // 绘制圆
        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        // 格式化分数为百分比字符串
        String scoreText = String.format("%.0f%%", score);
        float textWidth = textPaint.measureText(scoreText);  // 测量文字宽度
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Half the line height minus the descent centres the text vertically on centerY: top -140,
        // bottom 40 and descent 35 give 90 - 35 = 55.
        float textOffset = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.descent;
        canvas.drawText(scoreText, centerX, centerY + textOffset, textPaint);
    }


}
