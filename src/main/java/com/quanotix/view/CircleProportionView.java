/*
 * Draws a pale full ring for the total, a colored arc for the part's share of it, and two lines of
 * text in the center. initData stores the values and invalidates the view. Each onDraw derives
 * stroke, radius and position from the view size and density. One Paint is reused and reset before
 * each shape.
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
 * 资产比例圆环：整圈为总额，彩色弧为其中一部分所占比例，圆心显示金额和说明文字
 */
public class CircleProportionView extends View {

	private double allMoney;// 总额
	private double partMoney;// 其中一部分（待收）
	private String centerText = "";// 圆心金额
	private String label = "";// 圆心说明

	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rectF = new RectF();

	public CircleProportionView(Context context) {
		super(context);
	}

	public CircleProportionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleProportionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @param allMoney   总额
	 * @param partMoney  占比部分的金额
	 * @param centerText 圆心显示的金额
	 * @param label      金额下方的说明
	 */
	public void initData(double allMoney, double partMoney, String centerText, String label) {
		this.allMoney = allMoney;
		this.partMoney = partMoney;
		this.centerText = centerText;
		this.label = label;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float density = getResources().getDisplayMetrics().density;
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float strokeWidth = 12 * density;
		// The radius leaves room for a full stroke width plus a 10 dp margin. For example, a 200
		// px view at density 1 gives 100 - 12 - 10 = 78.
		float radius = Math.min(getWidth(), getHeight()) / 2f - strokeWidth - 10 * density;
		rectF.set(cx - radius, cy - radius, cx + radius, cy + radius);

		// 底圈
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
		paint.setColor(Color.parseColor("#FFD8CF"));
		canvas.drawArc(rectF, 0, 360, false, paint);
		// 占比弧，从正上方开始
		if (allMoney > 0 && partMoney > 0) {
			// For example, a total of 10000 with a part of 2500 gives a 90-degree arc. A part
			// larger than the total fills the whole ring.
			float sweep = (float) (360 * Math.min(partMoney / allMoney, 1));
			paint.setColor(Color.parseColor("#fc5c3d"));
			// The arc starts at 270 degrees, the top, and runs clockwise. No cap is set, so its
			// ends are flat.
			canvas.drawArc(rectF, 270, sweep, false, paint);
		}

		// 圆心文字
		paint.setStyle(Paint.Style.FILL);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(Color.parseColor("#333333"));
		paint.setTextSize(20 * density);
		// Both texts are centered horizontally on cx, with y as the baseline. Null strings are
		// drawn as empty.
		canvas.drawText(centerText == null ? "" : centerText, cx, cy, paint);
		paint.setColor(Color.GRAY);
		paint.setTextSize(13 * density);
		canvas.drawText(label == null ? "" : label, cx, cy + 22 * density, paint);
	}
}
