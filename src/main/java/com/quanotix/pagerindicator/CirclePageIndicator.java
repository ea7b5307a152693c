/*
 * Draws one circle per adapter page of the attached ViewPager, centred horizontally, and fills the
 * selected page's circle. It listens to that pager and redraws when a page is selected. Each
 * circle gets the page fill and then the stroke; the selected circle is painted last with
 * paintFill on top. When the layout does not fix the size, it is derived from the page count and a
 * 3 dp radius.
 */
package com.quanotix.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager的圆点指示器：每页一个圆点，当前页的圆点填充fillColor。
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {
    private final Paint paintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 3 dp radius: at density 2.0 this is 6 px, and centres end up 18 px apart.
        radius = 3 * density;
        paintPageFill.setStyle(Paint.Style.FILL);
        // Fully transparent, so unselected pages show only their stroke until setPageColor is
        // called.
        paintPageFill.setColor(0x00000000);
        paintStroke.setStyle(Paint.Style.STROKE);
        paintStroke.setStrokeWidth(1 * density);
        paintStroke.setColor(0xFFDDDDDD);
        paintFill.setStyle(Paint.Style.FILL);
        paintFill.setColor(0xFFFFFFFF);
    }

    /** 当前页圆点的颜色 */
    public void setFillColor(int fillColor) {
        paintFill.setColor(fillColor);
        invalidate();
    }

    /** 圆点边框的颜色 */
    public void setStrokeColor(int strokeColor) {
        paintStroke.setColor(strokeColor);
        invalidate();
    }

    /** 其他页圆点的颜色 */
    public void setPageColor(int pageColor) {
        paintPageFill.setColor(pageColor);
        invalidate();
    }

    public void setViewPager(ViewPager view) {
        // Setting the same pager again changes nothing, so the listener is never added twice. A
        // null view fails at addOnPageChangeListener with a NullPointerException.
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        viewPager = view;
        viewPager.addOnPageChangeListener(this);
        // Syncs with the pager's current page, so the right circle is filled before any page
        // change.
        currentPage = viewPager.getCurrentItem();
        // A new layout is needed because the wrap-content width depends on the new pager's page
        // count.
        requestLayout();
        invalidate();
    }

    private int getCount() {
        // Returns 0 until a pager with an adapter is set, so onDraw draws nothing.
        if (viewPager == null || viewPager.getAdapter() == null) {
            return 0;
        }
        return viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Centres are three radii apart, leaving a one-radius gap between circles; with 4 pages
        // and radius 6, totalWidth is 3 × 18 = 54.
        float spacing = radius * 3;
        float totalWidth = (count - 1) * spacing;
        // Centres the row inside the padded area: with width 200, no padding and totalWidth 54,
        // left is 73, so the centres are 73, 91, 109 and 127.
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - totalWidth) / 2f;
        // The extra pixel keeps the top of the stroke from being clipped at the view's edge.
        float cy = getPaddingTop() + radius + 1;
        for (int i = 0; i < count; i++) {
            float cx = left + i * spacing;
            canvas.drawCircle(cx, cy, radius, paintPageFill);
            canvas.drawCircle(cx, cy, radius, paintStroke);
        }
        // Drawn after the loop so it covers the selected circle's stroke.
        canvas.drawCircle(left + currentPage * spacing, cy, radius, paintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            int count = getCount();
            // Wrap-content width is count diameters plus count−1 one-radius gaps, plus 2 px. With
            // 4 pages and radius 6 that is 48 + 18 + 2 = 68 px, just over the 66 px the circles
            // span.
            width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + (count - 1) * radius + 2);
            if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST) {
                // AT_MOST caps the computed width at the parent's limit; UNSPECIFIED keeps it as
                // computed.
                width = Math.min(width, MeasureSpec.getSize(widthMeasureSpec));
            }
        }
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            // One diameter plus 2 px, leaving room for the one-pixel offset used for cy.
            height = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 2);
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a change of selection triggers a redraw; scroll offsets are ignored, so the filled
        // circle jumps rather than slides.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
