/*
 * Draws a bitmap through one Matrix and lets a single finger pan it and two fingers pinch-zoom it,
 * refusing any step that would leave the image too small, too large, or crowded into one third of
 * the screen. setValue must run first, because onDraw, the touch checks and creatNewPhoto all read
 * the bitmap and the screen size it stores. A gesture snapshots matrix into savedMatrix when it
 * starts; each move rebuilds scratchMatrix from that snapshot, matrixCheck judges scratchMatrix,
 * and only a passing result is copied into matrix and redrawn. The shared Paint carries the color
 * filter from setFilter or reset, so creatNewPhoto saves the same look that is on screen.
 */
package com.garmenex.fabrics.myView;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dranotix.util.LogUtil;
import com.garmenex.fabrics.constants.Constants;
import com.garmenex.fabrics.util.CameraUtils;

/**
 * 该可触摸的ImageView类旨在实现图像的平移，缩放
 * 
 */
public class TouchImageView extends ImageView {
	/**
	 * Values for mode: NONE ignores moves, DRAG pans from the down point, ZOOM scales around mid.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	public Bitmap bitmap;
	// 相关数字定义
	// 获取屏幕的Width
	int widthScreen;
	// 获取屏幕的Height
	int heightScreen;
	// 起始的X点
	float x_down = 0;
	// 起始的Y点
	float y_down = 0;
	PointF start = new PointF();
	PointF mid = new PointF();
	/**
	 * Finger spacing taken at ACTION_POINTER_DOWN; each zoom move divides the current spacing by
	 * it, e.g. 200 px apart at the start and 300 px now gives scale 1.5.
	 */
	float oldDist = 1f;
	/**
	 * The transform that onDraw and creatNewPhoto apply; touch code replaces it only with a
	 * candidate that passed matrixCheck.
	 */
	public Matrix matrix = new Matrix();
	/**
	 * Candidate transform; matrixCheck reads this field, so it must be filled before each check.
	 */
	public Matrix scratchMatrix = new Matrix();
	/**
	 * Gesture-start snapshot; every move is computed from it rather than stacked on the last move,
	 * so the offsets and scales do not compound.
	 */
	Matrix savedMatrix = new Matrix();
	// 触摸模式
	int mode = NONE;
	/**
	 * Result of the last check: true means the candidate was rejected and matrix was left
	 * unchanged.
	 */
	boolean matrixCheck = false;
	// 判断是否第一次触屏
	private boolean isFirstMove = true;
	/**
	 * 图片效果
	 */
	private ColorMatrix cm = new ColorMatrix();//颜色矩阵
	/**
	 * Public and shared with creatNewPhoto, so a filter set here also shows in the saved image.
	 */
	public Paint paint = new Paint();
	/**
	 * 要保存的图像
	 */
	private Bitmap saveBitmap;

	public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchImageView(Context context) {
		super(context);
	}

	/**
	 * Replaces the bitmap, reads the screen size from the activity's default display, and resets
	 * matrix to identity, discarding any earlier pan, zoom or rotation.
	 */
	public void setValue(Activity activity, Bitmap bitmap) {
		this.bitmap = bitmap;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		widthScreen = dm.widthPixels;
		heightScreen = dm.heightPixels;
		this.matrix = new Matrix();
	}

	// 绘制图片
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// If drawing throws, for example once bitmap has been recycled to null, the error is only
		// printed and the frame stays blank.
		try {
			canvas.drawBitmap(bitmap, matrix, paint);
		} catch (Exception e) {
			e.printStackTrace();
		}
		canvas.restore();
	}

	// 设置屏幕大小
	public void setScreenSize(int width, int height) {
		this.widthScreen = width;
		this.heightScreen = height;
	}

	// 旋转90度
	public void rotate(int px, int py) {
		// Rotation is added to a copy of matrix in scratchMatrix, which then replaces matrix. This
		// rotation becomes the base for the next gesture through savedMatrix.
		scratchMatrix.set(matrix);
		scratchMatrix.postRotate(90, px, py);
		matrix.set(scratchMatrix);
		invalidate();
	}

	// 设置适应屏幕
	public void setBitmapScale() {
		LogUtil.i("setBitmapScale======", widthScreen+":"+heightScreen);
		float scaleWidth = ((float) widthScreen) / bitmap.getWidth();
		float scaleHeight = ((float) heightScreen) / bitmap.getHeight();
		LogUtil.i("bitmap", bitmap.getWidth()+":"+bitmap.getHeight());
		if (bitmap.getWidth() > bitmap.getHeight()) {
			matrix.postTranslate(0.1f, (heightScreen - bitmap.getHeight()) / 2);
		} else {
			matrix.postTranslate((widthScreen - bitmap.getWidth()) / 2, 0.1f);
		}
		invalidate();
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Masking drops the pointer index bits, so POINTER_DOWN and POINTER_UP match whichever
		// finger caused them.
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		// 手指压下屏幕
		case MotionEvent.ACTION_DOWN:
			LogUtil.i("======", "ACTION_DOWN");
			mode = DRAG;
			// 记录手指按下的位置
			x_down = event.getX();
			y_down = event.getY();
			savedMatrix.set(matrix);
			break;
		// 手指在屏幕上移动，改事件会被不断触发
		case MotionEvent.ACTION_MOVE:
			if (mode == ZOOM) {
				scratchMatrix.set(savedMatrix);
				float newDist = spacing(event);
				// Scale is relative to the spacing at zoom start and is applied to savedMatrix,
				// not to the current matrix.
				float scale = newDist / oldDist;
				LogUtil.i("======", "ACTION_MOVE"+scale+"---"+mid.x+"---"+mid.y);
				scratchMatrix.postScale(scale, scale, mid.x, mid.y);
				matrixCheck = matrixCheck();
				// On rejection nothing is redrawn; the image stays at the last accepted state for
				// this gesture.
				if (matrixCheck == false) {
					matrix.set(scratchMatrix);
					invalidate();
				}
			} else if (mode == DRAG) {
				scratchMatrix.set(savedMatrix);
				// Offsets are totals from the ACTION_DOWN point, because the base is the snapshot
				// taken there.
				scratchMatrix.postTranslate(event.getX() - x_down, event.getY()
						- y_down);
				matrixCheck = matrixCheck();
				if (matrixCheck == false) {
					matrix.set(scratchMatrix);
					invalidate();
				}
			}
			isFirstMove = false;
			break;
		// 当触点离开屏幕时触发
		case MotionEvent.ACTION_UP:
			mode = NONE;
			break;
		// 当屏幕上已经有触点(手指),再有一个触点压下屏幕
		case MotionEvent.ACTION_POINTER_DOWN:
			LogUtil.i("======", "ACTION_POINTER_DOWN");
			mode = ZOOM;
			/** 计算两个手指间的距离 */
			oldDist = spacing(event);
			savedMatrix.set(matrix);
			/** 计算两个手指间的中间点 */
			midPoint(mid, event);
			break;
		// 当触点离开屏幕，但是在屏幕上还有触点(手指)
		case MotionEvent.ACTION_POINTER_UP:
			// Lifting one of two fingers stops all movement; the finger left down does not resume
			// dragging until a new ACTION_DOWN.
			mode = NONE;
			break;
		}
		return true;
	}

	// 判断变换后的图片是否过小、过大或移出屏幕，是则不应用该变换
	private boolean matrixCheck() {
		float[] f = new float[9];
		scratchMatrix.getValues(f);
		// 图片4个顶点的坐标 保存图片4个顶点坐标的数组
		float x1 = f[0] * 0 + f[1] * 0 + f[2];
		float y1 = f[3] * 0 + f[4] * 0 + f[5];
		float x2 = f[0] * bitmap.getWidth() + f[1] * 0 + f[2];
		float y2 = f[3] * bitmap.getWidth() + f[4] * 0 + f[5];
		LogUtil.i("matrixCheck", "(" + x1 + "," + y1 + ")" + "==" + "(" + x2 + ","
				+ y2 + ")");
		float x3 = f[0] * 0 + f[1] * bitmap.getHeight() + f[2];
		float y3 = f[3] * 0 + f[4] * bitmap.getHeight() + f[5];
		float x4 = f[0] * bitmap.getWidth() + f[1] * bitmap.getHeight()
				+ f[2];
		float y4 = f[3] * bitmap.getWidth() + f[4] * bitmap.getHeight()
				+ f[5];
		// 图片现宽度
		double width = Math
				.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
		// 缩放比率判断
		if (width < widthScreen / 10) {
			return true;
		} else {
			// 出界判断
			double height = Math.sqrt((x1 - x3) * (x1 - x3) + (y1 - y3)
					* (y1 - y3));
			LogUtil.i("width", height+":"+heightScreen);
			// Rejected only when both sides exceed 1.5 times the screen, e.g. above 1620 by 2880
			// on a 1080 by 1920 screen; only one side being too large still passes.
			if ((width > widthScreen * 1.5d && height > heightScreen * 1.5d)) {
				return true;
			} else {
				// Rejected when all four corners lie in the same outer third, e.g. every x below
				// 360 on a 1080 px width.
				if (((x1 < widthScreen / 3) && (x2 < widthScreen / 3)
						&& (x3 < widthScreen / 3) && (x4 < widthScreen / 3))
						|| ((x1 > widthScreen * 2 / 3)
								&& (x2 > widthScreen * 2 / 3)
								&& (x3 > widthScreen * 2 / 3) && (x4 > widthScreen * 2 / 3))
						|| ((y1 < heightScreen / 3) && (y2 < heightScreen / 3)
								&& (y3 < heightScreen / 3) && (y4 < heightScreen / 3))
						|| ((y1 > heightScreen * 2 / 3)
								&& (y2 > heightScreen * 2 / 3)
								&& (y3 > heightScreen * 2 / 3) && (y4 > heightScreen * 2 / 3))) {
					return true;
				}
			}
		}
		return false;
	}

	// 触碰两点间距离
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}

	// 取手势中心点
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	// 生成新图
	public String creatNewPhoto() {
		saveBitmap = android.graphics.Bitmap.createBitmap(widthScreen,
				heightScreen, Bitmap.Config.ARGB_8888); // 新建一个内存中图片
		Canvas canvas = new Canvas(saveBitmap); // 新建一个画布
		canvas.drawColor(getResources().getColor(android.R.color.white)); // 填充画布
		canvas.drawBitmap(bitmap, matrix, paint); // 画试验图片
		canvas.save(Canvas.ALL_SAVE_FLAG);
		canvas.restore();
		long timestamp = System.currentTimeMillis();
		CameraUtils.saveSD(saveBitmap, Constants.SDPATH, timestamp + "");
		// The temporary bitmap is recycled right after saving, so only the file remains.
		if (saveBitmap != null) {
			saveBitmap.recycle();
			saveBitmap = null;
		}
		return Constants.SDPATH+timestamp+".jpg";
	}
	/**
	 * 设置颜色矩阵
	 * @param array
	 */
	public void setFilter(float[] array) {
		cm.set(array);//重置原来数据 一定要用array数组 要不然会越加越大
		paint.setColorFilter(new ColorMatrixColorFilter(cm)); //把画笔上去
		invalidate();
	}
	/**
	 * 重置颜色
	 */
	public void reset() {
		cm.reset();  //重置
		paint.setColorFilter(new ColorMatrixColorFilter(cm));  //将画笔设置上去
		invalidate();
	}
	/**
	 * 回收图片
	 */
	public void recycel(){
		// After this, bitmap is null, and onDraw or creatNewPhoto will fail until setValue is
		// called again.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}
		if (saveBitmap != null) {
			saveBitmap.recycle();
			saveBitmap = null;
		}
	}
}
