/*
 * Full-screen pager of zoomable images. initData reads the image list and start index from the
 * extras and inflates one zoomable view per item up front. It hands that fixed view list to a
 * PagerAdapter that only attaches and detaches those views. A page listener keeps the "n/total"
 * counter in step, and tapping any image closes the screen.
 */
package com.quanotix.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.bean.InvestProjectBean;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.slh.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 项目详情图片预览："images" 是图片项列表（content 为图片地址），"position" 是先显示的一张（默认第一张）
 */
public class ImageBrowseActivity extends BaseActivity {

    private ViewPager vp_image;
    private TextView tv_count;
    private List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean> images = new ArrayList<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean>();
    private List<View> imageList = new ArrayList<View>();
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_browse);
        super.onCreate(savedInstanceState);
        setTitle("图片预览");
        initData();
    }

    @Override
    protected void findViews() {
        vp_image = (ViewPager) findViewById(R.id.vp_image);
        tv_count = (TextView) findViewById(R.id.tv_count);
    }

    @SuppressWarnings("unchecked")
    private void initData() {
        Bundle bundle = getIntent().getExtras();
        // Without extras, the default empty list and position 0 remain, giving an empty pager and
        // no counter text.
        if (bundle != null) {
            // When "images" is absent this yields null, and the check below skips building views.
            images = (List<InvestProjectBean.DataBean.ProgramDetailBean.ContentListBean>) bundle.getSerializable("images");
            position = bundle.getInt("position");
        }
        if (images != null && images.size() > 0) {
            // Evaluated left to right as int addition first: position 2 in a list of 5 gives 2 + 1
            // = 3, then "3/5".
            tv_count.setText(position + 1 + "/" + images.size());
            for (int i = 0; i < images.size(); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.item_imageview_touch, null);
                ImageViewTouch imageViewTouch = (ImageViewTouch) v.findViewById(R.id.iv_touch);
                imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                // A null item still gets an empty view, so page indices stay aligned with the list
                // and the counter total.
                if (images.get(i) != null) {
                    ImageManager.getInstance().displayImage(Utils.getImageUrl(images.get(i).getContent()), imageViewTouch, ImageManager.getViewsHeadOptions());
                }
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // 点图片关闭预览
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                imageList.add(v);
            }
        }

        // All views are built in advance and held in imageList, so instantiateItem re-adds the
        // same view and destroyItem only detaches it; memory grows with the number of images.
        vp_image.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Identity comparison works because instantiateItem returns the view itself as the
                // page key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(imageList.get(position));
                return imageList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // The listener is added after this call, so the initial jump does not fire it; the counter
        // for the first page was set above.
        vp_image.setCurrentItem(position);
        vp_image.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                // Same 1-based form as above: index 0 of 4 shows "1/4".
                tv_count.setText(index + 1 + "/" + imageList.size());
            }
        });
    }
}
