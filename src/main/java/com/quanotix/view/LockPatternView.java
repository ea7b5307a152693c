/*
 * Touch-driven 3x3 pattern input. Touch events feed detectAndAddHit, which turns finger positions
 * into Cells, fills in a skipped middle cell and appends them to mPattern, keeping
 * mPatternDrawLookup in step. The listener hears when a pattern is cleared, starts, grows and is
 * finished. onDraw renders the same state: lines through the chosen cells, a trailing line to the
 * finger while drawing, and a ring and dot for each cell. The squares computed in onSizeChanged
 * are used by both hit testing and drawing.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码控件：3×3 的点阵，手指经过的点依次连成图案
 */
public class LockPatternView extends View {

	/**
	 * 点阵中的一个点（行、列均为 0~2）
	 */
	public static class Cell {
		int row;
		int column;

		/**
		 * All nine Cells are created once, so of returns the same instance for a given row and
		 * column, and cells can be compared by reference. Indexes outside 0 to 2 throw
		 * ArrayIndexOutOfBoundsException.
		 */
		private static final Cell[][] sCells = new Cell[3][3];

		static {
			for (int i = 0; i < 3; i++) {
				for (int j = 0; j < 3; j++) {
					sCells[i][j] = new Cell(i, j);
				}
			}
		}

		/**
		 * The constructor is private, so every Cell comes from the shared table.
		 */
		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}

		public static Cell of(int row, int column) {
			return sCells[row][column];
		}

		@Override
		public String toString() {
			return "(row=" + row + ",clmn=" + column + ")";
		}
	}

	/**
	 * 图案的显示状态
	 */
	public enum DisplayMode {
		/** 正确 */
		Correct,
		/** 动画（绘制中） */
		Animate,
		/** 错误 */
		Wrong
	}

	/**
	 * 绘制过程的监听
	 */
	public interface OnPatternListener {
		/** 开始绘制 */
		void onPatternStart();

		/** 图案被清除 */
		void onPatternCleared();

		/** 新加入一个点 */
		void onPatternCellAdded(List<Cell> pattern);

		/** 绘制完成（手指抬起） */
		void onPatternDetected(List<Cell> pattern);
	}

	private static final int COLOR_NORMAL = Color.rgb(0xCC, 0xCC, 0xCC);
	private static final int COLOR_SELECTED = Color.rgb(0xFC, 0x5B, 0x3D);
	private static final int COLOR_WRONG = Color.rgb(0xB0, 0x00, 0x19);

	private OnPatternListener mOnPatternListener;
	/**
	 * Holds the cells in the order they were joined. Each cell appears at most once, so nine is
	 * the full capacity.
	 */
	private final ArrayList<Cell> mPattern = new ArrayList<Cell>(9);
	/**
	 * A cell's entry is true exactly when the cell is in mPattern. resetPattern and
	 * addCellToPattern keep the two in step.
	 */
	private final boolean[][] mPatternDrawLookup = new boolean[3][3];
	private DisplayMode mPatternDisplayMode = DisplayMode.Correct;
	private boolean mPatternInProgress = false;
	/**
	 * Last finger position, used for the loose line from the last cell while drawing.
	 */
	private float mInProgressX = -1;
	private float mInProgressY = -1;

	private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();

	/**
	 * Width and height of one of the nine squares in the padded area, set in onSizeChanged.
	 */
	private float mSquareWidth;
	private float mSquareHeight;

	public LockPatternView(Context context) {
		this(context, null);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		// Stroke widths are in dp: 2 for the rings and 4 for the connecting lines.
		float density = getResources().getDisplayMetrics().density;
		mCirclePaint.setStrokeWidth(2 * density);
		mPathPaint.setStyle(Paint.Style.STROKE);
		mPathPaint.setStrokeWidth(4 * density);
		mPathPaint.setStrokeCap(Paint.Cap.ROUND);
		mPathPaint.setStrokeJoin(Paint.Join.ROUND);
	}

	public void setOnPatternListener(OnPatternListener onPatternListener) {
		mOnPatternListener = onPatternListener;
	}

	/**
	 * 设置显示状态（正确/错误）
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		mPatternDisplayMode = displayMode;
		invalidate();
	}

	/**
	 * 清除图案
	 */
	public void clearPattern() {
		resetPattern();
	}

	private void resetPattern() {
		// Clears both the list and the lookup and returns to Correct mode, so the next draw shows
		// an empty grid.
		mPattern.clear();
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				mPatternDrawLookup[i][j] = false;
			}
		}
		mPatternDisplayMode = DisplayMode.Correct;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int def = (int) (280 * getResources().getDisplayMetrics().density);
		int w = resolveSize(def, widthMeasureSpec);
		int h = resolveSize(def, heightMeasureSpec);
		// The smaller resolved side is used for both, so the view is always square. Without a
		// constraint it is 280 dp.
		int size = Math.min(w, h);
		setMeasuredDimension(size, size);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// For example, a 300 px view with 15 px padding on each side gives 90 px squares.
		mSquareWidth = (w - getPaddingLeft() - getPaddingRight()) / 3.0f;
		mSquareHeight = (h - getPaddingTop() - getPaddingBottom()) / 3.0f;
	}

	private float getCenterXForColumn(int column) {
		return getPaddingLeft() + column * mSquareWidth + mSquareWidth / 2f;
	}

	private float getCenterYForRow(int row) {
		return getPaddingTop() + row * mSquareHeight + mSquareHeight / 2f;
	}

	/**
	 * 找到手指所在的点（在点的命中范围内），没有返回 null
	 */
	private Cell checkForNewHit(float x, float y) {
		// The hit radius is 0.35 of a square, a little larger than the 0.3 ring drawn in onDraw.
		// For example, 90 px squares give a 31.5 px hit radius and a 27 px ring.
		float hitRadius = Math.min(mSquareWidth, mSquareHeight) * 0.35f;
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float dx = x - getCenterXForColumn(j);
				float dy = y - getCenterYForRow(i);
				// Cells already in the pattern are skipped, so each cell can be joined only once.
				if (dx * dx + dy * dy <= hitRadius * hitRadius && !mPatternDrawLookup[i][j]) {
					return Cell.of(i, j);
				}
			}
		}
		return null;
	}

	/**
	 * 检测手指经过的点并加入图案；跳过中间点时中间点一并加入
	 */
	private void detectAndAddHit(float x, float y) {
		Cell cell = checkForNewHit(x, y);
		if (cell == null) {
			return;
		}
		if (!mPattern.isEmpty()) {
			Cell last = mPattern.get(mPattern.size() - 1);
			int dRow = cell.row - last.row;
			int dColumn = cell.column - last.column;
			// A middle cell exists only when neither step is 1, so each step is 0 or ±2. For
			// example, (0,0) to (0,2) adds (0,1) and (0,0) to (2,2) adds (1,1), while (0,0) to
			// (1,2) adds nothing.
			if (Math.abs(dRow) != 1 && Math.abs(dColumn) != 1) {
				int midRow = last.row + dRow / 2;
				int midColumn = last.column + dColumn / 2;
				// A middle cell that is already used is passed over, not added twice.
				if (!mPatternDrawLookup[midRow][midColumn]) {
					addCellToPattern(Cell.of(midRow, midColumn));
				}
			}
		}
		addCellToPattern(cell);
	}

	private void addCellToPattern(Cell cell) {
		mPatternDrawLookup[cell.row][cell.column] = true;
		mPattern.add(cell);
		if (mOnPatternListener != null) {
			// The listener gets a copy, so it cannot change the internal list.
			mOnPatternListener.onPatternCellAdded(new ArrayList<Cell>(mPattern));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			// While disabled, the events are left unconsumed for other handlers.
			return false;
		}
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A new touch always starts over. The state is reset, then onPatternCleared and
				// onPatternStart fire in that order before the first hit test.
				resetPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
				mPatternInProgress = true;
				mPatternDisplayMode = DisplayMode.Correct;
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternStart();
				}
				detectAndAddHit(x, y);
				mInProgressX = x;
				mInProgressY = y;
				invalidate();
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mPatternInProgress) {
					// Batched intermediate points are tested too, so a fast swipe does not skip
					// cells between samples.
					for (int i = 0; i < event.getHistorySize(); i++) {
						detectAndAddHit(event.getHistoricalX(i), event.getHistoricalY(i));
					}
					detectAndAddHit(x, y);
					mInProgressX = x;
					mInProgressY = y;
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (mPatternInProgress) {
					detectAndAddHit(x, y);
					// The finished pattern stays on screen until the next touch, clearPattern or a
					// cancel. The listener receives it only if at least one cell was hit.
					mPatternInProgress = false;
					if (!mPattern.isEmpty() && mOnPatternListener != null) {
						mOnPatternListener.onPatternDetected(new ArrayList<Cell>(mPattern));
					}
					invalidate();
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled gesture discards the pattern without ever reporting it as detected.
				mPatternInProgress = false;
				resetPattern();
				if (mOnPatternListener != null) {
					mOnPatternListener.onPatternCleared();
				}
				return true;
		}
		return false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Only Wrong mode changes the selected color, so Animate draws the same as Correct.
		int selectedColor = mPatternDisplayMode == DisplayMode.Wrong ? COLOR_WRONG : COLOR_SELECTED;
		float radius = Math.min(mSquareWidth, mSquareHeight) * 0.3f;

		// 连线
		if (!mPattern.isEmpty()) {
			mPath.reset();
			for (int i = 0; i < mPattern.size(); i++) {
				Cell cell = mPattern.get(i);
				float cx = getCenterXForColumn(cell.column);
				float cy = getCenterYForRow(cell.row);
				if (i == 0) {
					mPath.moveTo(cx, cy);
				} else {
					mPath.lineTo(cx, cy);
				}
			}
			if (mPatternInProgress) {
				// While drawing, the path ends at the finger so a loose line follows it.
				mPath.lineTo(mInProgressX, mInProgressY);
			}
			mPathPaint.setColor(selectedColor);
			canvas.drawPath(mPath, mPathPaint);
		}

		// 圆点
		for (int i = 0; i < 3; i++) {
			for (int j = 0; j < 3; j++) {
				float cx = getCenterXForColumn(j);
				float cy = getCenterYForRow(i);
				boolean selected = mPatternDrawLookup[i][j];
				mCirclePaint.setStyle(Paint.Style.STROKE);
				mCirclePaint.setColor(selected ? selectedColor : COLOR_NORMAL);
				canvas.drawCircle(cx, cy, radius, mCirclePaint);
				mCirclePaint.setStyle(Paint.Style.FILL);
				// Each cell gets a ring and a filled dot one third the ring's radius, both in the
				// cell's current color.
				canvas.drawCircle(cx, cy, radius / 3f, mCirclePaint);
			}
		}
	}
}
