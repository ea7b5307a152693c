/*
 * Binds a list of MobileRelated items into rows showing the title, rate, period, remaining amount
 * and a buy label, and passes row taps on to an optional listener. getView reuses recycled rows
 * through a ViewHolder kept in the view tag, then fills the row from relateds at that position. On
 * each bind the row gets a new click handler, which captures that row's item. When clicked, the
 * handler reports type 0 or 1 plus the item id to the listener, except for items whose
 * loan_schedule is 100. Every click is also passed to the Sensors tracking helper.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.entity.MobileRelated;
import com.quanotix.slh.R;
import com.quanotix.utils.T;

import java.util.List;

public class InvestBidResultAdapter extends BaseAdapter {

	/**
	 * Optional. While it is null, row taps only reach the tracking call.
	 */
	private OnLinkClickListener onLinkClickListener;
	
	/**
	 * The list is kept by reference and read directly by getCount and getView, so it must be
	 * non-null.
	 */
	private List<MobileRelated> relateds;
	private LayoutInflater inflater;
	
	/**
	 * 构造函数
	 */
	public InvestBidResultAdapter(Context ctx,List<MobileRelated> relateds) {
		inflater = LayoutInflater.from(ctx);
		this.relateds = relateds;
	}

	/**
	 * Can be set after rows are bound, because the click handler reads this field when the click
	 * happens, not when the row is bound.
	 */
	public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
		this.onLinkClickListener = onLinkClickListener;
	}

	@Override
	public int getCount() {
		return relateds.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row is inflated and its child views are cached in a
		// holder. Otherwise the holder stored in the tag is reused, which avoids repeating the
		// findViewById lookups.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_invest_bid_result, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_apr = (TextView) convertView.findViewById(R.id.tv_apr);
			holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_buy = (TextView) convertView.findViewById(R.id.tv_buy);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The item is final so the anonymous click handler below can capture this row's item.
		// Because a new handler is set on each bind, a recycled row always reports its current
		// item.
		final MobileRelated mobileRelated = relateds.get(position);
		holder.tv_title.setText(mobileRelated.getTitle());
		holder.tv_apr.setText(mobileRelated.getApr() + "");
		holder.tv_month.setText(mobileRelated.getPeriod() + "个月");
		// Remaining = amount minus has_invested_amount. For example, 10000 − 2500 = 7500 goes
		// through T.parseDouble and is wrapped as "剩余…元".
		holder.tv_money.setText("剩余" + T.parseDouble(mobileRelated.getAmount() - mobileRelated.getHas_invested_amount()) + "元");
		// Only a schedule of exactly 100 shows "已满标". Any other value shows "购买".
		if (mobileRelated.getLoan_schedule() == 100) {
			holder.tv_buy.setText("已满标");
		} else {
			holder.tv_buy.setText("购买");
		}
		
		convertView.setOnClickListener( new View.OnClickListener() {

			@Override
			@SensorsDataInstrumented
			public void onClick(View v) {
				// Taps do nothing beyond tracking when no listener is set, or when the schedule is
				// 100, which matches the "已满标" label.
				if (onLinkClickListener != null && mobileRelated.getLoan_schedule() != 100) {
					// The type code is 0 for product_id 0 and 1 for any other product_id.
					if (mobileRelated.getProduct_id() == 0) {
						onLinkClickListener.onLinkClick(0, mobileRelated.getId());
					} else {
						onLinkClickListener.onLinkClick(1, mobileRelated.getId());
					}
				}
				// Runs whether or not the listener was called.
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
			}
		});

		return convertView;
	}
	
	class ViewHolder {
		TextView tv_title;
		TextView tv_apr;
		TextView tv_month;
		TextView tv_money;
		TextView tv_buy;
	}
	
	public interface OnLinkClickListener {
		void onLinkClick(int type, long id);
	}

}
