/*
 * A square-crop view. The user pans the image with one finger and pinch-zooms it with two, through
 * a matrix the ImageView draws with. A square centred in the view marks the part to keep, and
 * everything outside it is shaded. fitSquare places the square and resets the matrix when the
 * bitmap or the view size changes. saveSquarePhoto draws the bitmap through the same matrix into a
 * square bitmap and writes it as a JPEG through CameraUtils.saveSD.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.util.CameraUtils;

/**
 * 方形裁剪：图片可以平移、缩放，控件中间的正方形框内为裁出的部分
 */
public class SquareTouchImageView extends ImageView {

	/**
	 * Gesture modes: DRAG after the first finger goes down, ZOOM after a second finger lands far
	 * enough away, and NONE after any finger lifts.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private Bitmap bitmap;
	/**
	 * matrix is the live transform, used both for display and for saving. savedMatrix holds matrix
	 * as it was when the current gesture began, and each move rebuilds matrix from it.
	 */
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * Finger spacing when the pinch began; the zoom factor is the current spacing divided by this.
	 */
	private float oldDist = 1f;

	/** 正方形框 */
	private Rect square = new Rect();
	private Paint shadePaint = new Paint();
	private Paint framePaint = new Paint();

	public SquareTouchImageView(Context context) {
		super(context);
		init();
	}

	public SquareTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SquareTouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The MATRIX scale type makes the ImageView draw through setImageMatrix instead of fitting
		// the image itself.
		setScaleType(ScaleType.MATRIX);
		// Semi-transparent black for the area outside the square.
		shadePaint.setColor(0x99000000);
		framePaint.setColor(Color.WHITE);
		framePaint.setStyle(Paint.Style.STROKE);
		framePaint.setStrokeWidth(2);
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm;
		// Fitting runs here and also in onSizeChanged, because the bitmap may arrive before or
		// after the view has a size.
		fitSquare();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitSquare();
	}

	/** 框放在控件中间，图片缩放到刚好盖满框并居中 */
	private void fitSquare() {
		// Before layout, width and height are 0, so the square is empty and the bitmap isn't
		// fitted; onSizeChanged runs this again once a size is known.
		int side = Math.min(getWidth(), getHeight());
		int left = (getWidth() - side) / 2;
		int top = (getHeight() - side) / 2;
		square.set(left, top, left + side, top + side);
		if (bitmap == null || side == 0) {
			return;
		}
		// Taking the larger ratio makes the image's shorter side exactly fill the square: a 400 by
		// 200 image in a 300 px square gets max(0.75, 1.5) = 1.5 and becomes 600 by 300.
		float scale = Math.max((float) side / bitmap.getWidth(), (float) side / bitmap.getHeight());
		matrix.reset();
		matrix.postScale(scale, scale);
		// Centres the scaled image on the square. With the example's square at (0, 100), the
		// offsets are (150 - 300, 250 - 150) = (-150, 100).
		matrix.postTranslate(square.centerX() - bitmap.getWidth() * scale / 2,
				square.centerY() - bitmap.getHeight() * scale / 2);
		setImageMatrix(matrix);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 框外加暗色
		canvas.drawRect(0, 0, getWidth(), square.top, shadePaint);
		canvas.drawRect(0, square.bottom, getWidth(), getHeight(), shadePaint);
		canvas.drawRect(0, square.top, square.left, square.bottom, shadePaint);
		canvas.drawRect(square.right, square.top, getWidth(), square.bottom, shadePaint);
		canvas.drawRect(square, framePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Masking strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP match
		// whichever finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			// Each move starts again from the matrix saved here, so offsets are measured from the
			// first touch and not accumulated.
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Pinches that start less than 10 px apart are ignored, which also keeps the later
			// division by oldDist away from tiny values.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				// The zoom pivots around the midpoint of the two fingers at the start of the
				// pinch.
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				matrix.set(savedMatrix);
				matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
			} else if (mode == ZOOM) {
				// Example: fingers that start 100 px apart and spread to 250 px scale the saved
				// image by 2.5 around mid.
				float scale = spacing(event) / oldDist;
				matrix.set(savedMatrix);
				matrix.postScale(scale, scale, mid.x, mid.y);
			}
			// In NONE mode the matrix is unchanged, so setting it again changes nothing visible.
			setImageMatrix(matrix);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting any finger ends the gesture, and the remaining finger does nothing until all
			// fingers lift and a new touch begins.
			mode = NONE;
			break;
		}
		return true;
	}

	// 两个手指间的距离
	private float spacing(MotionEvent event) {
		// Reads pointers 0 and 1 only, so it needs two fingers down.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/**
	 * 把框内的正方形存成图片
	 * @return 图片路径
	 */
	public String saveSquarePhoto() {
		// The output is square.width() pixels on each side, matching the on-screen square one to
		// one.
		Bitmap saveBitmap = Bitmap.createBitmap(square.width(), square.width(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(saveBitmap);
		canvas.drawColor(Color.WHITE);
		// Shifting by the square's top-left corner puts that corner at (0, 0) in the output, so
		// drawing with the same matrix reproduces what the frame showed. The white fill shows
		// wherever the image doesn't reach.
		canvas.translate(-square.left, -square.top);
		canvas.drawBitmap(bitmap, matrix, null);
		// The current time in milliseconds becomes the file name. The returned path is built the
		// way saveSD builds it: directory, then name, then ".jpg".
		long timestamp = System.currentTimeMillis();
		CameraUtils.saveSD(saveBitmap, Constants.SDPATH, timestamp + "");
		saveBitmap.recycle();
		return Constants.SDPATH + timestamp + ".jpg";
	}
}
