/*
 * Shows a swipeable, zoomable preview of the image paths passed in the launch extras under
 * "images", opening at the index given by "position". initData builds one page view per path up
 * front and wraps them in a PagerAdapter that hands those same prebuilt views to the ViewPager by
 * index. A page-change listener keeps the "n/total" counter in step with the visible page, and
 * tapping any image closes the screen.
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
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.slh.R;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片预览
 *
 */
public class FeedBackImageBrowseActivity extends BaseActivity{

    private ViewPager vp_image;
    private PagerAdapter pagerAdapter;
    private List<String> images = new ArrayList<String>();
    /**
     * One inflated page per entry of images, in the same order; built once in initData and
     * re-added by the adapter rather than recreated.
     */
    private List<View> imageList = new ArrayList<View>();
    /**
     * Zero-based index of the first page to show; the counter displays it plus one.
     */
    private int position;
    private TextView tv_count;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_image_browse);
        super.onCreate(savedInstanceState);
        setTitle("图片预览");
        initData();
    }

    private void initData() {

        Bundle bundle=getIntent().getExtras();
        if(bundle!=null){
            // If the extras lack "images", this yields null, which the check below guards, leaving
            // the pager with zero pages.
            images= (List<String>) bundle.getSerializable("images");
            position= bundle.getInt("position");
        }
        if(images!=null&&images.size()>0){
            // The int addition happens before the concatenation, so position 2 with five images
            // shows "3/5".
            tv_count.setText(position + 1 + "/" + images.size());
            for (int i = 0; i <images.size(); i++) {
                View v = LayoutInflater.from(this).inflate(R.layout.item_imageview_touch, null);
                ImageViewTouch imageViewTouch = (ImageViewTouch) (v.findViewById(R.id.iv_touch));
                imageViewTouch.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                // A null entry still gets a page, only without an image, so page indexes stay
                // aligned with images.
                if (images.get(i) != null)
                    ImageManager.getInstance().displayImage(Utils.getImageUrl(images.get(i)), imageViewTouch, ImageManager.getViewsHeadOptions());
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        finish();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                imageList.add(v);
            }
        }


        pagerAdapter = new PagerAdapter() {

            @Override
            public boolean isViewFromObject(View paramView, Object paramObject) {
                // instantiateItem returns the page view itself as the key, so identity comparison
                // is enough.
                return paramView == paramObject;
            }

            @Override
            public int getCount() {
                return imageList.size();
            }

            // The view is only detached from the pager; it stays in imageList so instantiateItem
            // can attach it again later.
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                try {
                    container.removeView(imageList
                            .get(position));
                } catch (Exception e) {

                }
            }

            @Override
            public int getItemPosition(Object object) {
                // POSITION_NONE makes the pager treat every page as changed whenever
                // notifyDataSetChanged is called.
                return POSITION_NONE;
            }

            public Object instantiateItem(ViewGroup container,
                                          final int position) {
                container.addView(imageList.get(position));
                return imageList.get(position);
            }
        };
        vp_image.setAdapter(pagerAdapter);
        // Set after setAdapter, because the pager has no pages to move to before that.
        vp_image.setCurrentItem(position);
        vp_image.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {
                try {
                    tv_count.setText(arg0 + 1 + "/" + images.size());

                } catch (Exception e) {

                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    @Override
    protected void findViews() {
        // These views are assigned here and used by initData, so this lookup has to happen before
        // initData runs.
        vp_image=(ViewPager)findViewById(R.id.vp_image);
        tv_count=(TextView)findViewById(R.id.tv_count);
    }

}
