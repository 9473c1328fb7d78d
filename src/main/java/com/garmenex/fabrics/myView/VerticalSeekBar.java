/*
 * A SeekBar shown upright. It swaps width and height when measuring and sizing, then rotates the
 * canvas before the horizontal drawing runs. Touches are turned into progress by vertical
 * position, with the bottom at 0 and the top at max.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 竖直的SeekBar，底部为0，顶部为最大值
 */
public class VerticalSeekBar extends SeekBar {

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// 宽高互换，按横向的SeekBar计算
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The parent measured with the specs swapped, so its measured width is the bar's length;
		// swapping back gives the upright size.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// 逆时针转90度画横向的SeekBar
		canvas.rotate(-90);
		// After a -90 degree rotation the drawing would land above the view; moving by -height
		// along the rotated x axis brings it back inside.
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// 进度变了以后重新摆放滑块
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// A disabled bar consumes no touches.
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// setProgress会把超出范围的值限制在0到max之间
			setProgress(getMax() - (int) (getMax() * event.getY() / getHeight()));
			break;
		case MotionEvent.ACTION_CANCEL:
			break;
		}
		return true;
	}
}
