/*
 * Shows one page of Invest entries, taken from data.list, with each row giving the title,
 * principal, term, annual rate and a status button. The button's text, background and enabled
 * state are chosen from the status code and from how much of the amount has already been invested.
 * Both data and data.list must be non-null, because the count and item methods read them without
 * checks. Binding catches only NullPointerException, so a row with missing fields stops filling at
 * the first null.
 */
package com.quanotix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.Invest;
import com.quanotix.entity.PageBean;
import com.quanotix.manager.PersonUtils;
import com.quanotix.slh.R;
import com.quanotix.utils.T;

public class ScatteredFragmentAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity context;
	private PageBean<Invest> data;

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	public ScatteredFragmentAdapter(Activity context, PageBean<Invest> data) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.data = data;

	}

	public int getCount() {
		return this.data.list.size();
	}

	public Object getItem(int position) {
		return this.data.list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View cv, ViewGroup parent) {

		final ViewHolder vh;
		if (cv == null) {
			vh = new ViewHolder();
			// Inflated without a parent, so the list supplies the row's layout params.
			cv = inflater.inflate(R.layout.scatterfragment_item_layout, null);

			vh.tvTitle = (TextView) cv.findViewById(R.id.tv_scatter_title);

			vh.tvMoney = (TextView) cv.findViewById(R.id.tv_amount);

			vh.tvRate = (TextView) cv.findViewById(R.id.tv_annualRate);

			vh.tvDeadline = (TextView) cv.findViewById(R.id.tv_deadline);
			vh.scatterfragmenBuy = (TextView) cv
					.findViewById(R.id.scatterfragment_buy);

			cv.setTag(vh);
		} else {
			vh = (ViewHolder) cv.getTag();
		}
		try {
			Invest child = data.list.get(position);
			// 标题
			vh.tvTitle.setText(child.getTitle());
			// 金钱
			vh.tvMoney.setText("本金" + T.parseDouble(child.getAmount()) + "元");
			// 期限
			vh.tvDeadline.setText(child.getPeriod()
					+ PersonUtils.getTimeUnit(child.getPeriod_unit(), context));
			// 回报率
			vh.tvRate.setText(child.getApr());

			// The button starts disabled so that only the buyable branch enables it, and a
			// recycled row never stays enabled by mistake.
			vh.scatterfragmenBuy.setEnabled(false);
			int s = child.getStatus();
			// Buyable means status 1 or 2 with amount still left to invest; for example, amount
			// 10000 with 8000 invested shows the buy label. When status is 1 or 2 with nothing
			// left, loan_schedule "100" shows fully invested. Any other loan_schedule value
			// matches none of the later status checks and reaches the last branch.
			if ((s == 1 || s == 2) && child.getAmount() > child.getHas_invested_amount()) {
				vh.scatterfragmenBuy.setText("购买");
				vh.scatterfragmenBuy.setTextColor(context.getResources()
						.getColor(R.color.white));
				vh.scatterfragmenBuy
						.setBackgroundResource(R.drawable.finace_btn_search);
				vh.scatterfragmenBuy.setEnabled(true);
			} else if ((s == 1 || s == 2)
					&& "100".equals(child.getLoan_schedule())) {
				vh.scatterfragmenBuy
						.setBackgroundResource(R.drawable.finace_btn_confirm);
				vh.scatterfragmenBuy.setText("已投满");
				vh.scatterfragmenBuy.setTextColor(R.color.app_bg);
			} else if (s == 12 || s == 13 || s == 3) {
				vh.scatterfragmenBuy
						.setBackgroundResource(R.drawable.finace_btn_confirm);
				vh.scatterfragmenBuy.setTextColor(R.color.app_bg);
				vh.scatterfragmenBuy.setText("待放款");
			} else if (s == 4) {
				vh.scatterfragmenBuy
						.setBackgroundResource(R.drawable.finace_btn_confirm);
				vh.scatterfragmenBuy.setText("还款中");
				vh.scatterfragmenBuy.setTextColor(R.color.app_bg);
			} else if (s == 5) {
				vh.scatterfragmenBuy
						.setBackgroundResource(R.drawable.finace_btn_confirm);
				vh.scatterfragmenBuy.setText("己还款");
				vh.scatterfragmenBuy.setTextColor(R.color.app_bg);
			} else if (s == 0) {
				vh.scatterfragmenBuy
						.setBackgroundResource(R.drawable.finace_btn_confirm);
				vh.scatterfragmenBuy.setText("审核中");
				vh.scatterfragmenBuy.setTextColor(R.color.app_bg);
			} else if (s == 11) {
				vh.scatterfragmenBuy
						.setBackgroundResource(R.drawable.finace_btn_confirm);
				vh.scatterfragmenBuy.setText("预发标");
				vh.scatterfragmenBuy.setTextColor(R.color.app_bg);
			} else {
				vh.scatterfragmenBuy
						.setBackgroundResource(R.drawable.finace_btn_confirm);
				vh.scatterfragmenBuy.setText("已撤销");
				vh.scatterfragmenBuy.setTextColor(R.color.app_bg);
			}

		} catch (NullPointerException localNullPointerException) {
		}
		return cv;
	}

	final class ViewHolder {
		/** 散标列表标题 */
		TextView tvTitle;
		/** 散标列表金额 */
		TextView tvMoney;
		/** 散标列表利率 */
		TextView tvRate;
		/** 散标列表期限 */
		TextView tvDeadline;
		/** 散标列表购买 */
		TextView scatterfragmenBuy;
	}

}
