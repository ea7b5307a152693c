/*
 * Draws an asset ring with three arcs for the investment, income and idle amounts, each sized by
 * its share of the total. The formatted total and a caption sit in the middle, and each positive
 * amount gets a two-segment leader line with a label. initData must run with a nonzero sum before
 * the view is drawn, since onDraw divides each amount by assetTotal. The ring is centred on half
 * the application's screen width and half of 250 dp, not on the view's own size. Each label's
 * position repeats the quadrant test used for its leader line, so the two must change together.
 */
package com.quanotix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.quanotix.BaseApplication;
import com.quanotix.utils.CommonUtils;

import java.text.DecimalFormat;

/**
 * @Description: 自定义的我的资产展示图
 */
public class DountChart3View extends View {

	/**
	 * 投资总额
	 */
	private double tzMoney;
	/**
	 * 收益总额
	 */
	private double syMoney;
	/**
	 * 闲置总额
	 */
	private double xzMoney;
	/**
	 * 资产总额
	 */
	private double assetTotal;


	public DountChart3View(Context context) {
		super(context);
	}

	public DountChart3View(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DountChart3View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * @Description: 初始化数据
	 * @param xzMoney
	 * @param tzMoney
	 * @param syMoney
	 */
	public void initData(double xzMoney, double tzMoney, double syMoney) {
		this.xzMoney = xzMoney;

		this.tzMoney = tzMoney;
		this.syMoney = syMoney;

		// The total sets both the arc proportions and the number printed in the centre.
		assetTotal = this.xzMoney + this.tzMoney + this.syMoney;
	}



	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas canvas) {
		// 圆弧框的中心点位置，横向，纵向
		int content_X = BaseApplication.mScreenWidth / 2;
		// Example: with a 1080 px wide screen and dp2px turning 250 dp into 750 px, the centre is
		// (540, 375) and the radius is 375*7/10 = 262 px.
		int content_Y = CommonUtils.dp2px(getResources(), 250) / 2;
		// 圆弧的半径
		int radius = content_Y * 7 / 10;
		// 圆弧框的宽度--px
		int strokeWidth = CommonUtils.dp2px(getResources(), 12);
		// 圆弧框
		RectF rectF = new RectF(content_X - radius, content_Y - radius,
				content_X + radius, content_Y + radius);

		// 框圈度数的起始角度,默认由270度开始
		float startAngle1 = 270;
		// Angles follow Canvas.drawArc: 0 points right and values grow clockwise, so 270 is the
		// top of the ring.
		float startAngle2 = 0;
		float startAngle3 = 0;

		// 框圈扫过的角度,各金额占总资产的比例乘以360
		float sweepAngle1 = (float) (360 * tzMoney / assetTotal);
		float sweepAngle2 = (float) (360 * syMoney / assetTotal);
		// The idle arc takes the remainder of the circle; for example, amounts 60, 30 and 10 give
		// 216, 108 and 36 degrees.
		float sweepAngle3 = 360 - sweepAngle1 - sweepAngle2;

		// The arcs are laid end to end clockwise from the top; in the example the income arc
		// starts at 486 and the idle arc at 594, which drawArc treats as 126 and 234.
		startAngle2 = startAngle1 + sweepAngle1;
		startAngle3 = startAngle2 + sweepAngle2;
		// 框圈画笔
		Paint paint = new Paint();
		// 画出投资金额
		paint.setColor(Color.rgb(141, 75, 187));
		paint.setStrokeWidth(strokeWidth);
		// 如果设置了Style 为STROKE或FILL_OR_STROKE 后,画笔的线宽就由setStrokeWidth的值决定
		paint.setStyle(Paint.Style.STROKE);
		// The stroke style draws only the ring band, strokeWidth wide and centred on the circle of
		// the given radius.
		paint.setAntiAlias(true);// 设置画笔的锯齿效果，平滑
		canvas.drawArc(rectF, // 圆弧的外切矩形
				startAngle1, // 圆起始角度
				sweepAngle1, // 圆弧角度
				false, // 是否有中心点
				paint);
		// 画出收益
		paint.setColor(Color.rgb(0, 188, 18));
		canvas.drawArc(rectF, startAngle2, sweepAngle2, false, paint);
		// 画出闲置金额
		paint.setColor(Color.rgb(192, 25, 32));
		canvas.drawArc(rectF, startAngle3, sweepAngle3, false, paint);

		// 中间的文本内容
		Paint paint3 = new Paint();
		paint3.setTextAlign(Paint.Align.CENTER);
		paint3.setColor(Color.rgb(85, 85, 85));
		paint3.setTextSize(CommonUtils.dp2px(getResources(), 18));
		DecimalFormat myformat = new DecimalFormat();
		// Two decimals with thousands grouping, so 1234567.5 prints as 1,234,567.50.
		myformat.applyPattern("###,###,##0.00");
		canvas.drawText(myformat.format(assetTotal),
				content_X,
				content_Y - radius/8, paint3);

		paint3.setColor(Color.GRAY);
		paint3.setAntiAlias(true); // 去除锯齿
		paint3.setTextSize(CommonUtils.dp2px(getResources(), 15));
		canvas.drawText("账户净资产(元)",
				content_X,
				content_Y + radius / 6, paint3);

		// 引线的长度
		int leftLineX = content_X - radius;
		// 一段水平线段的长度
		int leftLength = (leftLineX) * 2 / 3;
		// leftLength is two thirds of the gap between the screen's left edge and the ring; with
		// the example gap of 540 - 262 = 278 it is 185, giving a 30 px diagonal and a 61 px
		// horizontal segment.
		int leftLength1 = leftLength * 1 / 6;
		int leftLength2 = leftLength * 1 / 3;
		// The same paint now draws the leader lines at 2 px wide; only its colour changes for each
		// amount.
		paint.setStrokeWidth(2);

		float dountADeg;
		int degs;
		// 圆弧中点的角度数
		dountADeg = startAngle1 + sweepAngle1 / 2;
		// The circumference terms cancel, so degs is the arc's middle angle rounded to a whole
		// degree; in the example the investment arc gives 270 + 216/2 = 378.
		degs = (int) (((dountADeg / 360) * 2 * Math.PI * (strokeWidth / 2 + radius)) * 180 / (Math.PI * (strokeWidth / 2 + radius)) + 0.5);
		// 投资弧中点的坐标
		int x0 = content_X
				+ (int) ((Math.cos(Math.toRadians(degs))
						* (strokeWidth / 2 + radius)));
		// x0 and y0 lie on the outer edge of the band, radius + strokeWidth/2 from the centre;
		// with 378 degrees and 262 + 18 = 280 px (12 dp taken as 36 px), x0 = 540 + 266 = 806 and
		// y0 = 375 + 86 = 461.
		int y0 = (int) (content_Y
				+ Math.sin(Math.toRadians(degs))
						* (strokeWidth / 2 + radius));

		paint.setColor(Color.rgb(141, 75, 187));
		// 投资金额的引线
		if (tzMoney > 0) {
			// Each leader is a diagonal of leftLength1 away from the ring followed by a horizontal
			// segment of leftLength2, pointing toward the side and half the point lies in; y grows
			// downward, so y0 <= content_Y means the upper half.
			if (x0 >= content_X && y0 <= content_Y) {// 如果在第四象限
				// (y0 + content_Y)/2 exceeds y0 only when y0 is above the centre, so this matches
				// a point less than 20 dp right of the vertical centre line in the upper half. A
				// small investment arc starting at the top puts its middle there, and its leader
				// is then drawn to the left.
				if (x0 - content_X < CommonUtils.dp2px(getResources(), 20) && y0 < (y0 + content_Y) / 2) {// 如果这条线段的x值大于中心线，且距中心线小于20dp，且y在y上半轴
					canvas.drawLine(x0, y0, x0 - leftLength1, y0 - leftLength1, paint);
					canvas.drawLine(x0 - leftLength1, y0 - leftLength1,
							x0 - (leftLength2 + leftLength1), y0 - leftLength1, paint);
				}else {
					canvas.drawLine(x0, y0, x0 + leftLength1, y0 - leftLength1, paint);
					canvas.drawLine(x0 + leftLength1, y0 - leftLength1,
							x0 + leftLength1 + leftLength2, y0 - leftLength1, paint);
				}
				
			} 
			else if (x0 <= content_X && y0 <= content_Y) {// 第一象限
				canvas.drawLine(x0, y0, x0 - leftLength1, y0 - leftLength1, paint);
				canvas.drawLine(x0 - leftLength1, y0 - leftLength1,
						x0 - (leftLength2 + leftLength1), y0 - leftLength1, paint);
			} else if (x0 <= content_X && y0 >= content_Y) {//第二象限
				canvas.drawLine(x0, y0, x0 - leftLength1, y0 + leftLength1, paint);
				canvas.drawLine(x0 - leftLength1, y0 + leftLength1,
						x0 - (leftLength2 + leftLength1), y0 + leftLength1, paint);
			}
			else if (x0 >= content_X && y0 >= content_Y) {//第三象限
				canvas.drawLine(x0, y0, x0 + leftLength1, y0 + leftLength1, paint);
				canvas.drawLine(x0 + leftLength1, y0 + leftLength1,
						x0 + leftLength1 + leftLength2, y0 + leftLength1, paint);
			}
		}
		paint.setColor(Color.rgb(0, 188, 18));
		// 收益
		// 收益弧中点的角度数
		dountADeg = startAngle2 + sweepAngle2 / 2;
		degs = (int) (((dountADeg / 360) * 2 * Math.PI * (strokeWidth / 2 + radius)) * 180 / (Math.PI * (strokeWidth / 2 + radius)) + 0.5);
		int x = content_X
				+ (int) ((Math.cos(Math.toRadians(degs))
						* (strokeWidth / 2 + radius)));// 圆弧中点的x坐标
		int y = (int) (content_Y
				+ Math.sin(Math.toRadians(degs))
						* (strokeWidth / 2 + radius));// 圆弧中点的y坐标
		if (syMoney > 0) {
			if (x >= content_X && y <= content_Y) {// 第四象限
				// Income leaders in the upper half use a half-length diagonal, so their horizontal
				// segment sits closer to the ring than in the lower half.
				canvas.drawLine(x, y, x + leftLength1 / 2, y - leftLength1 / 2, paint);
				canvas.drawLine(x + leftLength1 / 2, y - leftLength1 / 2,
						x + leftLength1 / 2 + leftLength2, y - leftLength1 / 2, paint);
			} else if (x <= content_X && y <= content_Y) {// 第一象限
				canvas.drawLine(x, y, x - leftLength1 / 2, y - leftLength1 / 2, paint);
				canvas.drawLine(x - leftLength1 / 2, y - leftLength1 / 2,
						x - (leftLength1 / 2 + leftLength2), y - leftLength1 / 2, paint);
			} else if (x <= content_X && y >= content_Y) {// 第二象限
				canvas.drawLine(x, y, x - leftLength1, y + leftLength1, paint);
				canvas.drawLine(x - leftLength1, y + leftLength1,
						x - (leftLength1 + leftLength2), y + leftLength1, paint);
			}else if (x >= content_X && y >= content_Y) {// 第三象限
				canvas.drawLine(x, y, x + leftLength1, y + leftLength1, paint);
				canvas.drawLine(x + leftLength1, y + leftLength1,
						x + leftLength1 + leftLength2, y + leftLength1, paint);
			}
		}
		// 画出闲置金额
		dountADeg = startAngle3 + sweepAngle3 / 2;
		// The idle arc ends back at the top, so a small one has its middle just left of the top;
		// the upper-left branch below mirrors the investment case and turns that leader to the
		// right.
		degs = (int) (((dountADeg / 360) * 2 * Math.PI * (strokeWidth / 2 + radius)) * 180 / (Math.PI * (strokeWidth / 2 + radius)) + 0.5);
		int x2 = content_X
				+ (int) ((Math.cos(Math.toRadians(degs))
						* (strokeWidth / 2 + radius)));
		int y2 = (int) (content_Y
				+ Math.sin(Math.toRadians(degs))
						* (strokeWidth / 2 + radius));
		paint.setColor(Color.rgb(192, 25, 32));
		if (xzMoney > 0) {
			if (x2 >= content_X && y2 <= content_Y) {
				canvas.drawLine(x2, y2, x2 + leftLength1, y2 - leftLength1, paint);
				canvas.drawLine(x2 + leftLength1, y2 - leftLength1,
						x2 + leftLength1 + leftLength2, y2 - leftLength1, paint);
			} else if (x2 <= content_X && y2 <= content_Y) {
				if (content_X - x2 < CommonUtils.dp2px(getResources(), 20) && y2 < (y2 + content_Y) / 2) {
					canvas.drawLine(x2, y2, x2 + leftLength1, y2 - leftLength1, paint);
					canvas.drawLine(x2 + leftLength1, y2 - leftLength1,
							x2 + leftLength1 + leftLength2, y2 - leftLength1, paint);
				}else {
					canvas.drawLine(x2, y2, x2 - leftLength1, y2 - leftLength1, paint);
					canvas.drawLine(x2 - leftLength1, y2 - leftLength1,
							x2 - (leftLength1 + leftLength2), y2 - leftLength1, paint);
				}
				
			} 
			else if (x2 <= content_X && y2 >= content_Y) {
				canvas.drawLine(x2, y2, x2 - leftLength1, y2 + leftLength1, paint);
				canvas.drawLine(x2 - leftLength1, y2 + leftLength1,
						x2 - (leftLength1 + leftLength2), y2 + leftLength1, paint);
			} else if (x2 >= content_X && y2 >= content_Y) {
				canvas.drawLine(x2, y2, x2 + leftLength1, y2 + leftLength1, paint);
				canvas.drawLine(x2 + leftLength1, y2 + leftLength1,
						x2 + leftLength1 + leftLength2, y2 + leftLength1, paint);
			}
		}

		// 引线旁的对应文字
		Paint paint4 = new Paint();

		// Left alignment is the default, so each label starts at its x: 5 dp past the end of a
		// right-pointing leader, or 55 dp before the end of a left-pointing one.
		paint4.setAntiAlias(true);

		// 投资/理财
		paint4.setTextSize(CommonUtils.dp2px(getResources(), 16));
		if (tzMoney > 0) {
			int rightDX = 0;
			int rightDY = 0;
			if (x0 >= content_X && y0 <= content_Y) {// 在第四象限
				// Same test as the leader line above, so the label lands at the end of the flipped
				// line.
				if (x0-content_X < CommonUtils.dp2px(getResources(), 20) && y0 < (y0 + content_Y) / 2) {// 如果这条线段的x值大于中心线，且距中心线小于20dp，且y在y上半轴
					rightDX = x0 - (leftLength2 + leftLength1) - CommonUtils.dp2px(getResources(), 55);
					rightDY = y0 - leftLength1;
				}else {
					rightDX = x0 + leftLength1 + leftLength2
							+ CommonUtils.dp2px(getResources(), 5);
					rightDY = y0 - leftLength1;
					
				}
			} else if (x0 <= content_X && y0 <= content_Y) {
				rightDX = x0 - (leftLength2 + leftLength1)
						- CommonUtils.dp2px(getResources(), 55);
				rightDY = y0 - leftLength1;
			} else if (x0 <= content_X && y0 >= content_Y) {
				rightDX = x0 - (leftLength2 + leftLength1)
						- CommonUtils.dp2px(getResources(), 55);
				rightDY = y0 + leftLength1;
			} else if (x0>=content_X && y0>=content_Y) {
					rightDX = x0 + leftLength1 + leftLength2
							+ CommonUtils.dp2px(getResources(), 5);
					rightDY = y0 + leftLength1;
			}
			// The 16 dp size set above is replaced by 13 dp before any label is drawn.
			paint4.setTextSize(CommonUtils.dp2px(getResources(), 13));
			paint4.setColor(Color.rgb(141, 75, 187));
			// The baseline sits 10 px below the leader's horizontal segment.
			canvas.drawText("投资金额",
					rightDX, rightDY + 10, paint4);
		}

		// 收益
		if (syMoney > 0) {
			// Income label positions use the same half-length diagonal as its upper-half leaders.
			int leftDX = 0;
			int leftDY = 0;
			if (x >= content_X && y <= content_Y) {// 第四象限
				leftDX = x + leftLength1 / 2 + leftLength2
						+ CommonUtils.dp2px(getResources(), 5);
				leftDY = y - leftLength1 / 2;
			} else if (x <= content_X && y <= content_Y) {// 第一象限
				leftDX = x - (leftLength1 / 2 + leftLength2)
						- CommonUtils.dp2px(getResources(), 55);
				leftDY = y - leftLength1 / 2;
			} else if (x <= content_X && y >= content_Y) {// 第二象限
				leftDX = x - (leftLength1 + leftLength2)
						- CommonUtils.dp2px(getResources(), 55);
				leftDY = y + leftLength1;
			} else if (x >= content_X && y >= content_Y) {// 第三象限
				leftDX = x + leftLength1 + leftLength2
						+ CommonUtils.dp2px(getResources(), 5);
				leftDY = y + leftLength1;
			}
			paint4.setTextSize(CommonUtils.dp2px(getResources(), 13));
			paint4.setColor(Color.rgb(0, 188, 18));
			canvas.drawText("收益",
					leftDX, leftDY + 10, paint4);
		}
		// 闲置金额
		if (xzMoney > 0) {
			int rightDX = 0;
			int rightDY = 0;
			if (x2 >= content_X && y2 <= content_Y) {
				rightDX = x2 + leftLength1 + leftLength2
						+ CommonUtils.dp2px(getResources(), 5);
				rightDY = y2 - leftLength1;
			} else if (x2 <= content_X && y2 <= content_Y) {
				// Matches the flipped idle leader, so its label goes to the right of that line's
				// end.
				if (content_X - x2 < CommonUtils.dp2px(getResources(), 20) && y2 < (y2 + content_Y) / 2) {
					rightDX = x2 + leftLength1 + leftLength2
							+ CommonUtils.dp2px(getResources(), 5);
					rightDY = y2 - leftLength1;
				}else {
					rightDX = x2 - (leftLength2 + leftLength1)
							- CommonUtils.dp2px(getResources(), 55);
					rightDY = y2 - leftLength1;
				}
				
			} else if (x2 <= content_X && y2 >= content_Y) {
				rightDX = x2 - (leftLength2 + leftLength1)
						- CommonUtils.dp2px(getResources(), 55);
				rightDY = y2 + leftLength1;
			} else if (x2 >= content_X && y2 >= content_Y) {
					rightDX = x2 + leftLength1 + leftLength2
							+ CommonUtils.dp2px(getResources(), 5);
					rightDY = y2 + leftLength1;
			}
			paint4.setTextSize(CommonUtils.dp2px(getResources(), 13));
			paint4.setColor(Color.rgb(192, 25, 32));
			canvas.drawText("闲置金额",
					rightDX, rightDY + 10, paint4);
		}
		super.onDraw(canvas);
	}
}
