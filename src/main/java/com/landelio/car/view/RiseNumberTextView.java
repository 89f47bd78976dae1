/*
 * Animates a TextView's number from 0 up to a target. withNumber and setDuration must be called
 * before start, which reads both when it builds the animator.
 */
package com.landelio.car.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 数字从0增长到目标值的TextView，显示两位小数
 */
public class RiseNumberTextView extends TextView {

	private float number;
	private long duration = 1000;

	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void withNumber(float number) {
		this.number = number;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void start() {
		// Each call builds a new animator; a second start runs alongside any earlier one.
		ValueAnimator animator = ValueAnimator.ofFloat(0, number);
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setText(format((Float) animation.getAnimatedValue()));
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Sets the exact target at the end, since the last animated frame may not land on
				// it.
				setText(format(number));
			}
		});
		animator.start();
	}

	private static String format(float f) {
		// Going through Float.toString avoids binary noise: 0.1f becomes "0.10", not the long
		// expansion new BigDecimal(float) would give.
		return new BigDecimal(Float.toString(f)).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

}
