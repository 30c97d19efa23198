/*
 * Shows the integer score passed in the launching intent on a ScoreCircleView, as a float, and
 * closes the screen on any touch.
 */
package com.belrivel.all;

import android.os.Bundle;
import android.view.MotionEvent;

import com.belrivel.all.view.ScoreCircleView;

public class MyScoreActivity  extends Base2Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_score);
		
		// The intent must carry extras; if the score key is missing, getInt yields 0.
		float score=getIntent().getExtras().getInt("score");
		
		ScoreCircleView scoreCircleView=(ScoreCircleView)findViewById(R.id.scoreCircleView);
		scoreCircleView.setScore(score);
	}
	/**
	 * 触摸屏幕，关闭当前页面
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// Any touch that reaches the activity, including the first down event, closes it.
		this.finish();
		return true;
	}
}
