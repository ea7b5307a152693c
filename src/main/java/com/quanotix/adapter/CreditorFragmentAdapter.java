/*
 * Binds a page of DebtRight records to list rows, one row per entry in pageBean.list, and reuses
 * inflated rows through a ViewHolder kept in each row's tag. getView first fills the title, rate,
 * transfer price, period and discount from the record. It then picks the button label and the
 * row's colours from the debt user id, outOfDateFlag and status, which it checks in a fixed order.
 * Every call reads pageBean.list directly, so after that list changes the owner must call
 * notifyDataSetChanged before the ListView shows new counts.
 */
package com.quanotix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotix.entity.DebtRight;
import com.quanotix.entity.PageBean;
import com.quanotix.slh.R;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.T;

/**
 * 家庭理财页面债权 listview适配器
 */
public class CreditorFragmentAdapter extends BaseAdapter {

    private static final String TAG = "CreditorFragmentAdapter";
    /**
     * This object is shared with the caller, and getCount, getItem and getView all index
     * pageBean.list directly, so it must be non-null before the list is shown.
     */
    PageBean<DebtRight> pageBean;
    long UseID = 0;
    long debtUseID = 0;

    /**
     * It is used inside getView to turn colour resource ids into colour values.
     */
    private Activity context;

    private LayoutInflater inflater;

    // 构造函数
    public CreditorFragmentAdapter(Activity context, PageBean<DebtRight> pageBean) {
        // The inflater is built once here rather than on every getView call.
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.pageBean = pageBean;
    }

    @Override
    public int getCount() {
        // A null list throws here, outside the try that guards getView.
        return pageBean.list.size();
    }

    @Override
    public Object getItem(int position) {
        return pageBean.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the record itself.
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception thrown while reading or binding the record is caught at the end, and the
        // row is returned as far as it was bound.
        ViewHolder holder = null;
        try {
            DebtRight debtRight = pageBean.list.get(position);
            // Only freshly inflated rows look up their child views, while recycled rows reuse the
            // holder from the tag. Any field not written on every pass below therefore keeps the
            // previous record's value.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.item_creditor_list, null);
                holder.family_item_title = (TextView) convertView.findViewById(R.id.family_item_title);
                holder.family_item_month = (TextView) convertView.findViewById(R.id.family_item_month);
                holder.remain_invest_amount = (TextView) convertView.findViewById(R.id.family_item_firstmoney);
                holder.family_item_apr = (TextView) convertView.findViewById(R.id.family_item_apr);
                holder.family_item_annualinterestratstr = (TextView) convertView.findViewById(R.id.family_item_annualinterestratstr);
                holder.creditorfragmentbuy = (TextView) convertView.findViewById(R.id.familyfragment_buy);
                holder.tv_apr_desc = convertView.findViewById(R.id.tv_apr_desc);
                holder.v_trans_rate = convertView.findViewById(R.id.v_trans_rate);
                holder.ll_trans_rate = convertView.findViewById(R.id.ll_trans_rate);
                holder.tv_discount_rate = convertView.findViewById(R.id.tv_discount_rate);
                holder.tv_type = convertView.findViewById(R.id.tv_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The literal is the receiver of equals, so a null ips_type is allowed. Types "1" and
            // "2" show one of two fixed labels, and any other value hides the tag.
            if ("1".equals(debtRight.getIps_type())) {
                holder.tv_type.setText("汇付");
                holder.tv_type.setVisibility(View.VISIBLE);
            } else if ("2".equals(debtRight.getIps_type())) {
                holder.tv_type.setText("平安银行");
                holder.tv_type.setVisibility(View.VISIBLE);
            } else {
                holder.tv_type.setVisibility(View.GONE);
            }

            // An empty value clears the text, so a recycled row shows none of the previous item's.
            if (QMUtil.isNotEmpty(debtRight.getAprDesc())) {
                holder.tv_apr_desc.setText(debtRight.getAprDesc());
            } else {
                holder.tv_apr_desc.setText("");
            }
            // The discount row shows only when a value is present and is not "-1". A value without
            // a percent sign gets one appended, so "9.5" and "9.5%" both display as "9.5%".
            if (!QMUtil.isEmpty(debtRight.getTransfersDiscount()) && !debtRight.getTransfersDiscount().equals("-1")) {
                holder.v_trans_rate.setVisibility(View.VISIBLE);
                holder.ll_trans_rate.setVisibility(View.VISIBLE);
                if (debtRight.getTransfersDiscount().contains("%")){
                    holder.tv_discount_rate.setText(debtRight.getTransfersDiscount());
                }else {
                    holder.tv_discount_rate.setText(debtRight.getTransfersDiscount() + "%");
                }
            } else {
                holder.v_trans_rate.setVisibility(View.GONE);
                holder.ll_trans_rate.setVisibility(View.GONE);
            }
            //债权标题
            if (QMUtil.isNotEmpty(debtRight.getBid_title())) {
                holder.family_item_title.setText(debtRight.getBid_title());
            } else {
                holder.family_item_title.setText("");
            }
            //年化利率
            if (QMUtil.isNotEmpty(debtRight.getApr())) {
                holder.family_item_apr.setText(T.parseDouble(debtRight.getApr()));
            } else {
                holder.family_item_apr.setText("");
            }
            //可转让金额
            if (QMUtil.isNotEmpty(debtRight.getDebt_amount())) {
                // Concatenating with "" turns the transfer price into a string whatever the
                // getter's type. The guard above, however, tests getDebt_amount, not the price.
                String lavemoneyStr = "" + debtRight.getTransfer_price();
                holder.remain_invest_amount.setText(T.parseDouble(lavemoneyStr));
            }

            //期限单位天or个月
            if (debtRight.isIs_day()) {
                if (QMUtil.isNotEmpty(debtRight.getTransfers_period())) {
                    holder.family_item_month.setText(debtRight.getTransfers_period() + "天");
                }
            } else {
                if (QMUtil.isNotEmpty(debtRight.getTransfers_period())) {
                    holder.family_item_month.setText(debtRight.getTransfers_period() + "个月");
                }
            }

            // The branches are tried in order and the first match wins. A record with a debt user
            // id and outOfDateFlag "1" shows as on sale before status is looked at. Flag "1" with
            // status "1" is buyable, statuses "2", "3" and "4" get their own labels, and anything
            // else gets the cancelled label. getOutOfDateFlag and getStatus are dereferenced
            // without a null check, so a null there ends in the outer catch.
            if (QMUtil.isNotEmpty(debtRight.getDebt_user_id()) && debtRight.getOutOfDateFlag().equals("1")) {
                holder.creditorfragmentbuy.setText("出售中");

                // getColor resolves the resource id into an actual colour value before it is
                // applied.
                holder.creditorfragmentbuy.setTextColor(context.getResources().getColor(R.color.white));
                holder.creditorfragmentbuy.setBackgroundResource(R.drawable.finace_btn_search);

                holder.family_item_annualinterestratstr.setTextColor(R.color.app_bg);
                holder.family_item_apr.setTextColor(R.color.app_bg);
                holder.family_item_month.setTextColor(R.color.app_bg);
                holder.remain_invest_amount.setTextColor(R.color.app_bg);
                holder.tv_discount_rate.setTextColor(R.color.app_bg);
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_type.setBackgroundResource(R.drawable.btn_app_theme_bg);
            } else if (debtRight.getOutOfDateFlag().equals("1") && debtRight.getStatus().equals("1")) {
                // Only the buyable state colours the two rate fields with firstindex_yearpoint and
                // the period, amount and discount in black.
                holder.creditorfragmentbuy.setText("购买");

                holder.creditorfragmentbuy.setTextColor(context.getResources().getColor(R.color.white));
                holder.creditorfragmentbuy.setBackgroundResource(R.drawable.finace_btn_search);

                holder.family_item_annualinterestratstr.setTextColor(context.getResources().getColor(R.color.firstindex_yearpoint));
                holder.family_item_apr.setTextColor(context.getResources().getColor(R.color.firstindex_yearpoint));
                holder.family_item_month.setTextColor(context.getResources().getColor(R.color.black));
                holder.remain_invest_amount.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_discount_rate.setTextColor(context.getResources().getColor(R.color.black));
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.white));
                holder.tv_type.setBackgroundResource(R.drawable.btn_app_theme_bg);
            } else if (debtRight.getStatus().equals("2")) {
                // Status "2", "3", "4" and the fallback branch share one grey style and differ
                // only in the button label.
                holder.creditorfragmentbuy.setText("等待认购");

                holder.creditorfragmentbuy.setTextColor(R.color.app_bg);
                holder.creditorfragmentbuy.setBackgroundResource(R.drawable.finace_btn_confirm);

                holder.family_item_annualinterestratstr.setTextColor(R.color.app_bg);
                holder.family_item_apr.setTextColor(R.color.app_bg);
                holder.family_item_month.setTextColor(R.color.app_bg);
                holder.remain_invest_amount.setTextColor(R.color.app_bg);
                holder.tv_discount_rate.setTextColor(R.color.app_bg);
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.text_light_black));
                holder.tv_type.setBackgroundResource(R.drawable.btn_gray_bg);
            } else if (debtRight.getStatus().equals("3")) {
                holder.creditorfragmentbuy.setText("转让成功");

                holder.creditorfragmentbuy.setTextColor(R.color.app_bg);
                holder.creditorfragmentbuy.setBackgroundResource(R.drawable.finace_btn_confirm);

                holder.family_item_annualinterestratstr.setTextColor(R.color.app_bg);
                holder.family_item_apr.setTextColor(R.color.app_bg);
                holder.family_item_month.setTextColor(R.color.app_bg);
                holder.remain_invest_amount.setTextColor(R.color.app_bg);
                holder.tv_discount_rate.setTextColor(R.color.app_bg);
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.text_light_black));
                holder.tv_type.setBackgroundResource(R.drawable.btn_gray_bg);
            } else if (debtRight.getStatus().equals("4")) {
                holder.creditorfragmentbuy.setText("待确认");

                holder.creditorfragmentbuy.setTextColor(R.color.app_bg);
                holder.creditorfragmentbuy.setBackgroundResource(R.drawable.finace_btn_confirm);

                holder.family_item_annualinterestratstr.setTextColor(R.color.app_bg);
                holder.family_item_apr.setTextColor(R.color.app_bg);
                holder.family_item_month.setTextColor(R.color.app_bg);
                holder.remain_invest_amount.setTextColor(R.color.app_bg);
                holder.tv_discount_rate.setTextColor(R.color.app_bg);
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.text_light_black));
                holder.tv_type.setBackgroundResource(R.drawable.btn_gray_bg);
            } else {
                holder.creditorfragmentbuy.setText("已取消");

                holder.creditorfragmentbuy.setTextColor(R.color.app_bg);
                holder.creditorfragmentbuy.setBackgroundResource(R.drawable.finace_btn_confirm);

                holder.family_item_annualinterestratstr.setTextColor(R.color.app_bg);
                holder.family_item_apr.setTextColor(R.color.app_bg);
                holder.family_item_month.setTextColor(R.color.app_bg);
                holder.remain_invest_amount.setTextColor(R.color.app_bg);
                holder.tv_discount_rate.setTextColor(R.color.app_bg);
                holder.tv_type.setTextColor(context.getResources().getColor(R.color.text_light_black));
                holder.tv_type.setBackgroundResource(R.drawable.btn_gray_bg);
            }
        } catch (Exception e) {
        }
        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row. An instance is
     * stored as the row's tag and read back when the row is recycled.
     */
    final class ViewHolder {
        TextView family_item_title;//债转标题
        TextView family_item_month;//期限
        TextView remain_invest_amount;//可转金额
        TextView family_item_apr;//年化利率
        TextView family_item_annualinterestratstr;//转让价
        TextView creditorfragmentbuy;//按钮页面显示文字
        TextView tv_apr_desc;
        TextView tv_discount_rate;
        TextView tv_type;
        View v_trans_rate;
        LinearLayout ll_trans_rate;
    }

}
