/*
 * A view that draws one bitmap into a rectangle derived from a centre point and a scale. While
 * editable, the user can drag the bitmap or resize it from the bottom-right handle. transformDraw
 * rebuilds mRect from mCenterPoint and mScale, so any change to either must be followed by it;
 * onDraw only paints mRect. On touch down, JudgeStatus picks the gesture mode from where the
 * finger lands, and move events then shift the centre or rescale from the values saved at touch
 * down.
 */
package com.garmenex.fabrics.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 可以拖动、缩放、删除的文字图片
 * 编辑状态下画出边框，左上角为删除控制点，右下角为缩放控制点
 */
public class SingleTouchView extends View {

	/** 没有点到图片 */
	public static final int STATUS_INIT = 0;
	/** 拖动 */
	public static final int STATUS_DRAG = 1;
	/** 缩放(右下角) */
	public static final int STATUS_ZOOM = 2;
	/** 删除(左上角) */
	public static final int STATUS_DELETE = 4;

	/**
	 * The picture being moved. It is null until setImageBitmap and is set back to null by recycle;
	 * while it is null, onDraw draws nothing and JudgeStatus reports STATUS_INIT.
	 */
	private Bitmap mBitmap;
	/** 图片中心点 */
	private PointF mCenterPoint = new PointF();
	/** 缩放比例 */
	public float mScale = 1.0f;
	/** 为true时布局后把图片放到控件中间，拖动过就不再放回去 */
	public boolean isMeasure = true;
	/** 是否编辑状态(显示边框和控制点) */
	private boolean isEditable = true;
	/** 图片现在的位置 */
	private RectF mRect = new RectF();
	/** 控制点半径 */
	private float mControlRadius;

	/**
	 * The mode chosen at ACTION_DOWN is kept for the whole gesture and reset to STATUS_INIT on up
	 * or cancel.
	 */
	private int mStatus = STATUS_INIT;
	/**
	 * Holds the last finger position during a drag, so each move adds only the change since the
	 * previous event.
	 */
	private PointF mPreMovePoint = new PointF();
	/** 开始缩放时手指到中心的距离和缩放比例 */
	private float mStartDistance;
	/**
	 * The zoom multiplies this saved starting scale, not the current mScale, so successive move
	 * events don't compound.
	 */
	private float mStartScale;

	/**
	 * The frame is a white outline, the top-left handle red and the bottom-right handle blue; init
	 * sets them up.
	 */
	private Paint mFramePaint = new Paint();
	private Paint mDeletePaint = new Paint();
	private Paint mZoomPaint = new Paint();

	public SingleTouchView(Context context) {
		super(context);
		init();
	}

	public SingleTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SingleTouchView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// The handle radius is 12 dp in pixels: 24 px on a density 2 screen. JudgeStatus accepts
		// touches up to twice that, 48 px, from a corner.
		mControlRadius = 12 * getResources().getDisplayMetrics().density;
		mFramePaint.setAntiAlias(true);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2);
		mDeletePaint.setAntiAlias(true);
		mDeletePaint.setColor(Color.RED);
		mZoomPaint.setAntiAlias(true);
		mZoomPaint.setColor(Color.BLUE);
	}

	public void setImageBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// Recomputes the rectangle for the new bitmap's size at the current centre and scale.
		transformDraw();
	}

	/** 设置是否编辑状态 */
	public void setEditable(boolean isEditable) {
		// Turning this off hides the frame and handles, and onTouchEvent then hands touches to the
		// default View handling.
		this.isEditable = isEditable;
		invalidate();
	}

	/** 按中心点和缩放比例重新计算图片位置并重画 */
	public void transformDraw() {
		if (mBitmap != null) {
			// Example: a 200 by 100 bitmap at scale 1.5 centred at (300, 400) gives the rectangle
			// (150, 325) to (450, 475).
			float halfW = mBitmap.getWidth() * mScale / 2;
			float halfH = mBitmap.getHeight() * mScale / 2;
			mRect.set(mCenterPoint.x - halfW, mCenterPoint.y - halfH, mCenterPoint.x + halfW,
					mCenterPoint.y + halfH);
		}
		// Redraws even without a bitmap; onDraw then returns early.
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// isMeasure is a public field that this class never sets false itself. While it is true,
		// each layout moves the centre back to the middle of the view and undoes any drag.
		if (isMeasure) {
			mCenterPoint.set(getWidth() / 2f, getHeight() / 2f);
			transformDraw();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A recycled bitmap can't be drawn, so it is treated as absent.
		if (mBitmap == null || mBitmap.isRecycled()) {
			return;
		}
		// A null source rectangle draws the whole bitmap stretched into mRect.
		canvas.drawBitmap(mBitmap, null, mRect, null);
		if (isEditable) {
			canvas.drawRect(mRect, mFramePaint);
			canvas.drawCircle(mRect.left, mRect.top, mControlRadius, mDeletePaint);
			canvas.drawCircle(mRect.right, mRect.bottom, mControlRadius, mZoomPaint);
		}
	}

	/**
	 * 判断点(x,y)在哪里
	 * @return STATUS_DELETE 左上角删除点，STATUS_ZOOM 右下角缩放点，STATUS_DRAG 图片上，STATUS_INIT 其他
	 */
	public int JudgeStatus(float x, float y) {
		if (mBitmap == null) {
			return STATUS_INIT;
		}
		if (isEditable) {
			// Delete is tested before zoom, and both before the body, so a handle wins where it
			// overlaps the picture; on a very small picture the top-left corner takes priority.
			if (distance(x, y, mRect.left, mRect.top) <= mControlRadius * 2) {
				return STATUS_DELETE;
			}
			if (distance(x, y, mRect.right, mRect.bottom) <= mControlRadius * 2) {
				return STATUS_ZOOM;
			}
		}
		// When the view isn't editable the handles are skipped and only the rectangle counts.
		if (mRect.contains(x, y)) {
			return STATUS_DRAG;
		}
		return STATUS_INIT;
	}

	private float distance(float x1, float y1, float x2, float y2) {
		return (float) Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In view-only mode the default View handling runs and no drag or zoom can start.
		if (!isEditable) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mStatus = JudgeStatus(event.getX(), event.getY());
			mPreMovePoint.set(event.getX(), event.getY());
			if (mStatus == STATUS_ZOOM) {
				// The finger's distance from the centre at touch down is the reference length for
				// the whole zoom.
				mStartDistance = distance(event.getX(), event.getY(), mCenterPoint.x, mCenterPoint.y);
				mStartScale = mScale;
			}
			break;
		// Example zoom: starting at scale 1 with the finger 100 px from the centre, moving to 150
		// px gives 1.5 and moving to 50 px gives 0.5. The check that mStartDistance is positive
		// avoids dividing by zero when the touch began on the centre.
		case MotionEvent.ACTION_MOVE:
			if (mStatus == STATUS_DRAG) {
				// Moves the centre by the change since the last move event; the rectangle follows
				// in transformDraw.
				mCenterPoint.offset(event.getX() - mPreMovePoint.x, event.getY() - mPreMovePoint.y);
				mPreMovePoint.set(event.getX(), event.getY());
				transformDraw();
			} else if (mStatus == STATUS_ZOOM && mStartDistance > 0) {
				// 缩放比例随手指到中心的距离变化
				mScale = mStartScale
						* distance(event.getX(), event.getY(), mCenterPoint.x, mCenterPoint.y) / mStartDistance;
				transformDraw();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mStatus = STATUS_INIT;
			break;
		}
		// Returning true for every action keeps this view receiving the rest of the gesture, even
		// when the touch missed the picture.
		return true;
	}

	/** 回收图片 */
	public void recycle() {
		if (mBitmap != null) {
			// Once recycled, the reference is dropped so that onDraw and JudgeStatus see no
			// bitmap.
			mBitmap.recycle();
			mBitmap = null;
		}
	}
}
