/*
 * Draws a gray ring, a colored arc for the share of the total already invested, and the rate and a
 * label in the center. initData stores the figures and invalidates the view. onDraw recomputes all
 * geometry from the current size and screen density each time. One Paint is shared, and its style,
 * color and size are reset before each shape.
 */
package com.quanotix.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 募集进度圆环：彩色弧为已投金额占总额的比例，圆心显示利率和说明文字
 */
public class CircleProgressView extends View {

	private double amount;// 总额
	private double remain;// 剩余可投
	private String rate = "";// 圆心利率
	private String label = "";// 利率下方说明

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rectF = new RectF();

	public CircleProgressView(Context context) {
		super(context);
	}

	public CircleProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param amount 总额
	 * @param remain 剩余金额，进度为 (总额 - 剩余) / 总额
	 * @param rate   圆心显示的利率（不带%）
	 * @param label  利率下方的说明
	 */
	public void initData(double amount, double remain, String rate, String label) {
		this.amount = amount;
		this.remain = remain;
		this.rate = rate;
		this.label = label;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float strokeWidth = 8 * density;
		// Subtracting the full stroke width keeps the stroke, which is centered on the circle,
		// inside the view with room to spare.
		float radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth;
		rectF.set(cx - radius, cy - radius, cx + radius, cy + radius);

		// 底圈
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		// The round cap gives the progress arc rounded ends.
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setColor(Color.parseColor("#EEEEEE"));
		canvas.drawArc(rectF, 0, 360, false, paint);
		// 进度弧，从正上方开始
		if (amount > 0) {
			// For example, amount 1000 and remain 250 give 0.75, a 270-degree sweep. A remain
			// above amount gives a negative value, which clamps to 0, so no arc is drawn.
			float progress = (float) Math.max(0, Math.min((amount - remain) / amount, 1));
			if (progress > 0) {
				paint.setColor(Color.parseColor("#fc5c3d"));
				// Arc angles start at 3 o'clock and run clockwise, so 270 starts the arc at the
				// top.
				canvas.drawArc(rectF, 270, 360 * progress, false, paint);
			}
		}

		// 圆心文字
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor("#fc5c3d"));
		paint.setTextSize(26 * density);
		// The y passed to drawText is the baseline, so the rate sits just above the center and the
		// label 22 dp lower. A null rate still shows "%".
		canvas.drawText((rate == null ? "" : rate) + "%", cx, cy, paint);
		paint.setColor(Color.GRAY);
		paint.setTextSize(13 * density);
		canvas.drawText(label == null ? "" : label, cx, cy + 22 * density, paint);
	}
}
