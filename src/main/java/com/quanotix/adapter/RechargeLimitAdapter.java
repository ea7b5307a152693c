/*
 * Lists one row per bank with the bank name, a fixed debit-card label and the bank's two limit
 * values, reusing rows through a tag-held holder. rereashData swaps in a new list and redraws the
 * rows. The list must never be null, because getCount and getView use it without a check.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.bean.RechargeLimitBean;
import com.quanotix.slh.R;

import java.util.List;

public class RechargeLimitAdapter extends BaseAdapter {

	private List<RechargeLimitBean.BankListBean> mDatas;

	private Context mContext;

	public RechargeLimitAdapter(List<RechargeLimitBean.BankListBean> list,
			Context mContext) {
		super();
		this.mDatas = list;
		this.mContext = mContext;
		inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the list reference and then notifies the view. Passing null makes the next getCount
	 * throw NullPointerException.
	 */
	public void rereashData(List<RechargeLimitBean.BankListBean> list) {
		mDatas = list;
		notifyDataSetChanged();
	}

	private LayoutInflater inflater;

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the bank entry itself, and getItemId uses the position as the id.
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder childListViewItem;
		if (convertView == null) {
			childListViewItem = new ViewHolder();
			// Inflated with no parent, so the row is not attached here and the list attaches it.
			convertView = inflater.inflate(
					R.layout.fragment_recharge_limit_item_layout, null, false);
			childListViewItem.tv_1 = (TextView) convertView
					.findViewById(R.id.tv_1);
			childListViewItem.tv_2 = (TextView) convertView
					.findViewById(R.id.tv_2);
			childListViewItem.tv_3 = (TextView) convertView
					.findViewById(R.id.tv_3);
			childListViewItem.tv_4 = (TextView) convertView
					.findViewById(R.id.tv_4);
			convertView.setTag(childListViewItem);
		} else {
			childListViewItem = (ViewHolder) convertView.getTag();
		}
		RechargeLimitBean.BankListBean bean = mDatas.get(position);
		childListViewItem.tv_1.setText(bean.getName());
		// Set to the same debit-card text for every bank.
		childListViewItem.tv_2.setText("借记卡");
		// tv_3 shows getEverybill and tv_4 shows getEverycard, each exactly as returned.
		childListViewItem.tv_3.setText(bean.getEverybill());
		childListViewItem.tv_4.setText(bean.getEverycard());

		return convertView;
	}

	public class ViewHolder {
		TextView tv_1;
		TextView tv_2;
		TextView tv_3;
		TextView tv_4;
	}

}
