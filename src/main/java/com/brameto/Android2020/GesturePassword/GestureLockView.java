/*
 * Nine-dot pattern input view. onSizeChanged sets the dot centres and radii. onTouchEvent passes
 * every touch position to touchAt, which marks a dot as selected and adds it to selectedPoints,
 * and ACTION_UP hands the ordered list to finishGesture, which either reports a password or marks
 * the pattern wrong. pointStates and selectedPoints are the state that onDraw reads, and each
 * change to them is followed by invalidate. A wrong pattern clears itself after WRONG_SHOW_TIME,
 * or sooner when the next touch starts.
 */
package com.brameto.Android2020.GesturePassword;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brameto.Android2020.GesturePassword.common.AppUtil;
import com.brameto.Android2020.GesturePassword.common.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格手势密码控件
 * 九个点按 3×3 排在控件中央的正方形里（边长取宽高较小者，每格边长为其 1/3，点在格子中心），
 * 编号从左上角起按行 0~8；手指经过的点依次选中并连线，抬起时把编号串（如 "0124"）交给监听器。
 * 少于 4 个点时不交出密码，标为错误状态并回调 onGestureTooShort。
 */
public class GestureLockView extends View {

	/** 最少连接的点数 */
	public static final int MIN_POINTS = 4;
	/** 点数不足时的提示 */
	public static final String TIP_TOO_SHORT = "至少连接" + MIN_POINTS + "个点，请重新绘制";
	/** 错误状态停留的时间 */
	private static final long WRONG_SHOW_TIME = 1000;

	/**
	 * ARGB colours for idle dots, for selected dots and lines, and for a wrong pattern.
	 */
	private static final int COLOR_NORMAL = 0xFFBBBBBB;
	private static final int COLOR_SELECTED = 0xFFFF8C1A;
	private static final int COLOR_WRONG = 0xFFFF3B30;

	/** 每个点的状态（Constants.POINT_STATE_*） */
	private int[] pointStates = new int[9];
	/** 已选中的点（按选中顺序） */
	private List<Integer> selectedPoints = new ArrayList<Integer>();
	/**
	 * Dot centres indexed the same way as the password digits; they stay zero until onSizeChanged
	 * fills them.
	 */
	private float[] pointX = new float[9];
	private float[] pointY = new float[9];
	/** 点的半径 / 判定命中的半径 */
	private float pointRadius;
	/**
	 * touchRadius equals the outer ring radius that drawPoint draws (cell/3), so the hit area
	 * matches the visible ring; centres are a whole cell apart, so no two hit circles overlap.
	 */
	private float touchRadius;
	/** 手指当前位置（绘制最后一段跟随线） */
	private float moveX;
	private float moveY;
	/**
	 * True from ACTION_DOWN until the finger lifts, the touch is cancelled, or clear() or
	 * showWrong() runs; it controls MOVE and UP handling and the line that follows the finger.
	 */
	private boolean drawing;

	private Paint paint;
	private OnGestureListener onGestureListener;

	/**
	 * Posted by showWrong; clear() and onDetachedFromWindow remove it, so an old reset cannot wipe
	 * out a newer gesture.
	 */
	private Runnable clearRunnable = new Runnable() {
		@Override
		public void run() {
			clear();
		}
	};

	public interface OnGestureListener {
		/** 绘制完成（不少于 MIN_POINTS 个点），password 为点编号串 */
		void onGestureComplete(String password);

		/** 绘制的点数不足 MIN_POINTS */
		void onGestureTooShort(int count);
	}

	public GestureLockView(Context context) {
		this(context, null);
	}

	public GestureLockView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public GestureLockView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeCap(Paint.Cap.ROUND);
		for (int i = 0; i < pointStates.length; i++) {
			pointStates[i] = Constants.POINT_STATE_NORMAL;
		}
	}

	public void setOnGestureListener(OnGestureListener listener) {
		this.onGestureListener = listener;
	}

	/** 清除已绘制的手势，回到初始状态 */
	public void clear() {
		// The pending reset is removed first, so a delayed clear cannot fire on a gesture started
		// after a wrong one.
		removeCallbacks(clearRunnable);
		selectedPoints.clear();
		for (int i = 0; i < pointStates.length; i++) {
			pointStates[i] = Constants.POINT_STATE_NORMAL;
		}
		drawing = false;
		invalidate();
	}

	/** 把当前手势标为错误，稍后自动清除 */
	public void showWrong() {
		for (int i = 0; i < selectedPoints.size(); i++) {
			// Only the dots in the current path are marked wrong; onDraw sees this and draws the
			// lines in COLOR_WRONG.
			pointStates[selectedPoints.get(i)] = Constants.POINT_STATE_WRONG;
		}
		drawing = false;
		invalidate();
		// An earlier pending reset is replaced, so the wrong state stays visible for the full
		// WRONG_SHOW_TIME.
		removeCallbacks(clearRunnable);
		postDelayed(clearRunnable, WRONG_SHOW_TIME);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 未限定宽度时取屏幕宽度；高度未限定时与宽度相同（正方形）
		int[] screen = AppUtil.getScreenDispaly(getContext());
		int width;
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			width = screen[0];
		} else {
			width = MeasureSpec.getSize(widthMeasureSpec);
		}
		int height;
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = MeasureSpec.getSize(heightMeasureSpec);
		} else if (heightMode == MeasureSpec.AT_MOST) {
			// With an AT_MOST bound the view is square only if the room allows it, e.g. width 1080
			// with a maximum height of 900 gives 1080×900.
			height = Math.min(width, MeasureSpec.getSize(heightMeasureSpec));
		} else {
			height = width;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The grid is a centred square on the shorter side: w=1080 and h=900 give side 900, cell
		// 300, left 90 and top 0, so dot 4 sits at (540, 450) with dot radius 50 and touch radius
		// 100.
		float side = Math.min(w, h);
		float cell = side / 3f;
		float left = (w - side) / 2f;
		float top = (h - side) / 2f;
		for (int i = 0; i < 9; i++) {
			pointX[i] = left + cell * (i % 3) + cell / 2f;
			pointY[i] = top + cell * (i / 3) + cell / 2f;
		}
		pointRadius = cell / 6f;
		touchRadius = cell / 3f;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (getParent() != null) {
					// Keeps a scrolling parent from taking over the stroke once the finger has
					// gone down inside this view.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// Every new stroke starts from a clean state, which also cancels any pending reset
				// from a wrong pattern.
				clear();
				drawing = true;
				touchAt(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_MOVE:
				// If clear() or showWrong() ended the gesture during a stroke, the rest of the
				// stroke is consumed and ignored until the next ACTION_DOWN.
				if (!drawing) {
					return true;
				}
				// Batched historical samples are replayed in order, so a fast swipe does not skip
				// the dots it passed between two MOVE events.
				for (int i = 0; i < event.getHistorySize(); i++) {
					touchAt(event.getHistoricalX(i), event.getHistoricalY(i));
				}
				touchAt(event.getX(), event.getY());
				break;
			case MotionEvent.ACTION_UP:
				if (!drawing) {
					return true;
				}
				touchAt(event.getX(), event.getY());
				drawing = false;
				finishGesture();
				break;
			// A cancelled stroke is thrown away without any listener call.
			case MotionEvent.ACTION_CANCEL:
				clear();
				break;
		}
		invalidate();
		return true;
	}

	/** 记录手指位置，落在未选中的点上时选中它 */
	private void touchAt(float x, float y) {
		moveX = x;
		moveY = y;
		for (int i = 0; i < 9; i++) {
			// Selected and wrong dots are skipped, so each dot appears at most once in the
			// password.
			if (pointStates[i] != Constants.POINT_STATE_NORMAL) {
				continue;
			}
			float dx = x - pointX[i];
			float dy = y - pointY[i];
			// Comparing squared distances avoids a square root; with touchRadius 100, a point 60
			// px right of and 70 px below a centre is a hit because 3600 + 4900 = 8500 ≤ 10000.
			if (dx * dx + dy * dy <= touchRadius * touchRadius) {
				pointStates[i] = Constants.POINT_STATE_SELECTED;
				selectedPoints.add(i);
				// At most one dot is taken per sample, and because the hit circles do not overlap,
				// no other dot could match anyway.
				break;
			}
		}
	}

	private void finishGesture() {
		// A tap that touched no dot ends with no callback and nothing to reset.
		if (selectedPoints.isEmpty()) {
			return;
		}
		// With too few dots the path stays on screen in the wrong colour and then clears itself,
		// and the listener gets the count, e.g. 3.
		if (selectedPoints.size() < MIN_POINTS) {
			int count = selectedPoints.size();
			showWrong();
			if (onGestureListener != null) {
				onGestureListener.onGestureTooShort(count);
			}
			return;
		}
		// Digits are added in the order they were selected, so a stroke from the top-left corner
		// down and then along the bottom row gives "03678".
		StringBuilder password = new StringBuilder();
		for (int i = 0; i < selectedPoints.size(); i++) {
			password.append(selectedPoints.get(i));
		}
		// After a success the path stays drawn in the selected colour until the caller calls
		// showWrong or clear, or a new touch starts.
		if (onGestureListener != null) {
			onGestureListener.onGestureComplete(password.toString());
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removes a pending reset so that it does not run on a detached view.
		removeCallbacks(clearRunnable);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The whole path counts as wrong if any selected dot is wrong; showWrong marks them all at
		// once.
		boolean wrong = false;
		for (int i = 0; i < selectedPoints.size(); i++) {
			if (pointStates[selectedPoints.get(i)] == Constants.POINT_STATE_WRONG) {
				wrong = true;
			}
		}
		// 选中点之间的连线
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(pointRadius / 3f);
		paint.setColor(wrong ? COLOR_WRONG : COLOR_SELECTED);
		for (int i = 1; i < selectedPoints.size(); i++) {
			int from = selectedPoints.get(i - 1);
			int to = selectedPoints.get(i);
			canvas.drawLine(pointX[from], pointY[from], pointX[to], pointY[to], paint);
		}
		// While the finger is down, a line runs from the last selected dot to the finger position
		// that touchAt saved.
		if (drawing && !selectedPoints.isEmpty()) {
			int last = selectedPoints.get(selectedPoints.size() - 1);
			canvas.drawLine(pointX[last], pointY[last], moveX, moveY, paint);
		}
		// 九个点
		for (int i = 0; i < 9; i++) {
			switch (pointStates[i]) {
				case Constants.POINT_STATE_SELECTED:
					drawPoint(canvas, i, COLOR_SELECTED, true);
					break;
				case Constants.POINT_STATE_WRONG:
					drawPoint(canvas, i, COLOR_WRONG, true);
					break;
				default:
					drawPoint(canvas, i, COLOR_NORMAL, false);
					break;
			}
		}
	}

	/**
	 * Each dot is an outer ring of radius 2 × pointRadius plus a filled centre of full radius when
	 * chosen and half radius when idle; a 300 px cell gives ring 100 and a centre of 50 or 25.
	 */
	private void drawPoint(Canvas canvas, int index, int color, boolean selected) {
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(pointRadius / 6f + 1);
		canvas.drawCircle(pointX[index], pointY[index], pointRadius * 2, paint);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(pointX[index], pointY[index], selected ? pointRadius : pointRadius / 2f, paint);
	}
}
