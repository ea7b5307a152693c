/*
 * Binds a page of FirstFamilyListAdapterBean products to list rows, caching child views in a
 * ViewHolder stored as each row's tag. getView writes the title, rate, minimum investment and
 * period. It then derives the button label and style from the numeric status together with the
 * remaining amount. Rows are read from the shared pageBean.list on every call.
 */
package com.quanotix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.bean.FirstFamilyListAdapterBean;
import com.quanotix.entity.PageBean;
import com.quanotix.manager.StringManager;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;

/**
 * 家庭理财页面 listview适配器
 */
public class FamilyFragmentAdapter extends BaseAdapter {
	PageBean<FirstFamilyListAdapterBean> pageBean;
	private Activity context;

	private LayoutInflater inflater;

	// 构造函数
	public FamilyFragmentAdapter(Activity context, PageBean<FirstFamilyListAdapterBean> pageBean) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.pageBean = pageBean;
	}

	@Override
	public int getCount() {
		return pageBean.list.size();
	}

	@Override
	public Object getItem(int position) {
		return pageBean.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		try {
			FirstFamilyListAdapterBean fcb = pageBean.list.get(position);
			// Only new rows inflate the layout and look up their views, while recycled rows reuse
			// the holder from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.familyfragment_item, null);
				holder.family_item_title = (TextView) convertView
						.findViewById(R.id.family_item_title);
				holder.family_item_month = (TextView) convertView
						.findViewById(R.id.family_item_month);
				holder.remain_invest_amount = (TextView) convertView
						.findViewById(R.id.family_item_firstmoney);
				holder.family_item_apr = (TextView) convertView
						.findViewById(R.id.family_item_apr);
				holder.familyfragmentbuy = (TextView) convertView.findViewById(R.id.familyfragment_buy);
				
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Each field is written only when its value is non-empty, so an empty value leaves
			// whatever text the recycled row already had.
			if(QMUtil.isNotEmpty(fcb.getTitle())){
				holder.family_item_title.setText(fcb.getTitle());
			}
			if(QMUtil.isNotEmpty(fcb.getApr())){
				holder.family_item_apr.setText(fcb.getApr());
			}
			if(QMUtil.isNotEmpty(fcb.getMin_invest_amount())){
				String lavemoneyStr = fcb.getMin_invest_amount();
				// A minimum of "100", for example, is shown as "100元起投".
				holder.remain_invest_amount.setText(lavemoneyStr + "元起投");
			}
			if(QMUtil.isNotEmpty(fcb.getPeriod_unit())){
				// Unit 0 means months, -1 years and 1 days, so period 3 with unit 0 reads "3个月".
				// Any other unit leaves the text as it was.
				if(fcb.getPeriod_unit()==0){
					holder.family_item_month.setText(fcb.getPeriod()+"个月");
				}else if(fcb.getPeriod_unit()==-1){
					holder.family_item_month.setText(fcb.getPeriod()+"年");
				}else if(fcb.getPeriod_unit()==1){
					holder.family_item_month.setText(fcb.getPeriod()+"天");
				}
			}
			if(QMUtil.isNotEmpty(fcb.getStatus())){
				int state =fcb.getStatus();
				// A remaining amount that is null or not numeric counts as 0.
				double minAmount = StringManager.parseDouble(fcb.getRemain_invest_amount());
				// Status 1 or 2 with more than 0 remaining is buyable. Those statuses with nothing
				// left, and status 3, read "待放款", so status 2 with remaining "0" shows "待放款".
				// Status 4, 5 and 0 have their own labels, and any other value reads "已撤销".
				if((state==1||state==2)&&(minAmount>0)){
					holder.familyfragmentbuy.setText("购买");
					holder.familyfragmentbuy.setTextColor(context.getResources().getColor(R.color.white));
					holder.familyfragmentbuy.setBackgroundResource(R.drawable.finace_btn_search);
				}else if(state==1||state==2||state==3){
					holder.familyfragmentbuy.setText("待放款");
					holder.familyfragmentbuy.setTextColor(R.color.app_bg);
					holder.familyfragmentbuy.setBackgroundResource(R.drawable.finace_btn_confirm);
				}else if(state==4){
					holder.familyfragmentbuy.setText("收益中");
					holder.familyfragmentbuy.setTextColor(R.color.app_bg);
					holder.familyfragmentbuy.setBackgroundResource(R.drawable.finace_btn_confirm);
				}else if(state==5){
					holder.familyfragmentbuy.setText("己结束");
					holder.familyfragmentbuy.setTextColor(R.color.app_bg);
					holder.familyfragmentbuy.setBackgroundResource(R.drawable.finace_btn_confirm);
				}else if(state==0){
					holder.familyfragmentbuy.setText("审核中");
					holder.familyfragmentbuy.setTextColor(R.color.app_bg);
					holder.familyfragmentbuy.setBackgroundResource(R.drawable.finace_btn_confirm);
				}else{
					holder.familyfragmentbuy.setText("已撤销");
					holder.familyfragmentbuy.setTextColor(R.color.app_bg);
					holder.familyfragmentbuy.setBackgroundResource(R.drawable.finace_btn_confirm);
				}
			}
		} catch (Exception e) {

		}
		return convertView;
	}

	final class ViewHolder {
		TextView family_item_title;
		TextView family_item_month;
		TextView remain_invest_amount;
		TextView min_invest_amount;
		TextView family_item_apr;
		TextView familyfragmentbuy;
	}
}
