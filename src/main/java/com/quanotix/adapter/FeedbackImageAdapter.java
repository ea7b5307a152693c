/*
 * Drives a grid of uploaded image slots plus a trailing "add" slot. images holds the image paths,
 * and getCount adds one add slot while fewer than six are present. getView shows a picture for
 * each non-empty path and the add layout for an empty path or the extra slot. Taps on the add
 * layout go to the listener passed at construction, and delete taps report their position through
 * OnDeleteClickListener, which is set separately and may stay null.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.Utils;
import com.quanotix.slh.R;
import com.quanotix.utils.MyUtils;

import java.util.List;

public class FeedbackImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> images;
	private LayoutInflater layoutInflater;
	private int size = 0;
	/**
	 * When true, the delete icon is hidden on every row.
	 */
	private boolean mIsHouseImage;
	private View.OnClickListener mOnClickListener;
	private OnDeleteClickListener onDeleteClickListener;

	/**
	 * Receives the adapter position of the slot whose delete icon was tapped.
	 */
	public interface OnDeleteClickListener {
		void onClick(int position);
	}

	public FeedbackImageAdapter(Context context, List<String> images, boolean isHouseImage, View.OnClickListener onClickListener) {
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		this.images = images;
		mIsHouseImage = isHouseImage;
		mOnClickListener = onClickListener;
	}

	public void setOnDeleteClickListener(OnDeleteClickListener onDeleteClickListener) {
		this.onDeleteClickListener = onDeleteClickListener;
	}

	@Override
	public int getCount() {
		// Zero images give 1 slot (add only), three give 4, and six or more give exactly the image
		// count with no add slot.
		return images.size() == 0 ? 1 : images.size() < 6 ? images.size() + 1 : images.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder holder;
		if (view == null) {
			holder = new ViewHolder();
			view = layoutInflater.inflate(R.layout.item_create_house_upload_image, null);
			holder.image = (ImageView)view.findViewById(R.id.iv_image);
			holder.iv_del = (ImageView)view.findViewById(R.id.iv_del);
			holder.ll_add = (LinearLayout)view.findViewById(R.id.ll_add);
			holder.rl_image = (RelativeLayout) view.findViewById(R.id.rl_image);
			view.setTag(holder);
		} else {
			holder = (ViewHolder)view.getTag();
		}
		try {
			// The trailing add slot has position equal to images.size(). images.get therefore
			// throws for it, and the catch below renders that slot as the add layout.
			if (images.size() > 0) {
				if (MyUtils.isNotEmpty(images.get(position))) {
					holder.rl_image.setVisibility(View.VISIBLE);
					holder.ll_add.setVisibility(View.GONE);
					if (MyUtils.isNotEmpty(images.get(position))) {
						ImageManager.getInstance().displayImage(Utils.getImageUrl(images.get(position)), holder.image, ImageManager.getViewsHeadOptions());
					}
				} else {
					holder.rl_image.setVisibility(View.GONE);
					holder.ll_add.setVisibility(View.VISIBLE);
					holder.image.setImageResource(R.drawable.add_image);
				}
			} else {
				holder.rl_image.setVisibility(View.GONE);
				holder.ll_add.setVisibility(View.VISIBLE);
				holder.image.setImageResource(R.drawable.add_image);
			}
		} catch (Exception e) {
			e.printStackTrace();
			holder.rl_image.setVisibility(View.GONE);
			holder.ll_add.setVisibility(View.VISIBLE);
			holder.image.setImageResource(R.drawable.add_image);
		}
		if (mIsHouseImage) {
			holder.iv_del.setVisibility(View.GONE);
		}
		holder.ll_add.setOnClickListener(mOnClickListener);
		// A new listener is attached on every bind, so the captured position is the row's current
		// one even after recycling.
		holder.iv_del.setOnClickListener(new View.OnClickListener() {
			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				if (onDeleteClickListener != null) {
					onDeleteClickListener.onClick(position);
				}
				// The click is reported to the Sensors Data analytics SDK after the delete
				// callback runs.
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});
		return view;
	}

	class ViewHolder{
		public ImageView image;

		public ImageView iv_del;

		public LinearLayout ll_add;

		public RelativeLayout rl_image;
	}
}
