/*
 * An ImageView that clips its normal drawing to the largest circle centred in the view, so the
 * picture shows as a circle.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形的ImageView(头像)，图片裁成控件内切圆
 */
public class RoundImageView extends ImageView {

	/**
	 * One Path is reused on every draw and reset first, so onDraw allocates nothing.
	 */
	private Path path = new Path();

	public RoundImageView(Context context) {
		super(context);
	}

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		path.reset();
		// The radius is half the shorter side: a 100 by 60 view gets a circle of radius 30 centred
		// at (50, 30).
		path.addCircle(cx, cy, Math.min(cx, cy), Path.Direction.CW);
		// save and restore keep the clip from affecting anything drawn on this canvas after the
		// image.
		canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restore();
	}
}
