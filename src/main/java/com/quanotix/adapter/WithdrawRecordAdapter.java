/*
 * Shows withdrawal records as rows in a list view. getView inflates item_withdraw_record only when
 * no recycled row is passed in, and keeps the row's views in a ViewHolder stored as its tag. It
 * then fills the status, amount, dates, bank and account from the record at that position. The
 * status labels come from a string array loaded once in the constructor. reflshData swaps in a new
 * list and tells the attached view to rebuild its rows.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quanotix.entity.WithdrawRecord;
import com.quanotix.slh.R;
import com.quanotix.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/*
 *说明：提现记录的适配器
 */
public class WithdrawRecordAdapter extends BaseAdapter implements ListAdapter {

    private Context mContext;
    /**
     * May be null: getCount then reports 0, so a list view asks getItem for no position, while
     * getItem on a null list would throw.
     */
    private List<WithdrawRecord> data;// 数据源
    private LayoutInflater layout;// 布局填充器
    /**
     * SimpleDateFormat is not thread-safe and these two instances are shared by every row, so they
     * are only suited to getView's UI thread.
     */
    private SimpleDateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat longFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Indexed by status code minus 2, clamped at 0 in getView.
     */
    private String[] mTypes;

    public WithdrawRecordAdapter(List<WithdrawRecord> data, Context context) {
        this.mContext = context;
        this.data = data;
        this.layout = LayoutInflater.from(context);
        this.mTypes = context.getResources().getStringArray(
                R.array.withdraw_status);
    }

    /**
     * 刷新数据
     */
    public void reflshData(List<WithdrawRecord> data) {
        this.data = data;
        // Without this notification the attached view keeps drawing rows from the old list.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the ID, so IDs are not stable after reflshData replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // With a null parent, the layout params of the item's root element are not applied.
            convertView = layout.inflate(R.layout.item_withdraw_record, null);
            holder = new ViewHolder();
            holder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
            holder.status = (TextView) convertView
                    .findViewById(R.id.withdraw_status);
            holder.topNumber = (TextView) convertView
                    .findViewById(R.id.withdraw_amount);
            holder.topDate = (TextView) convertView
                    .findViewById(R.id.withdraw_date);
            holder.bank = (TextView) convertView.findViewById(R.id.withdraw_bank);
            holder.account = (TextView) convertView
                    .findViewById(R.id.withdraw_account);
            holder.apply = (TextView) convertView.findViewById(R.id.apply_time);
            holder.pay = (TextView) convertView.findViewById(R.id.pay_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WithdrawRecord record = (WithdrawRecord) getItem(position);
        // 状态码从2开始对应状态文字数组的第一项
        holder.status.setText("状态：" + mTypes[record.getStatus() - 2 < 0 ? 0 : (record.getStatus() - 2)]);
        holder.topNumber.setText(T.parseDouble(record.getAmount()));
        // Both the date column and the apply time come from getTime, the first as a date only and
        // the second with seconds.
        holder.topDate.setText(record.getTime() != null ? shortFormat
                .format(new Date(record.getTime().getTime())) : "--");
        holder.apply.setText(record.getTime() != null ? longFormat
                .format(new Date(record.getTime().getTime())) : "--");
        // Concatenating with "" turns a null bank name into the text "null" instead of throwing.
        holder.bank.setText(record.getBank_name1() + "");
        holder.account.setText(record.getAccount() + "");
        holder.pay.setText(record.getPay_time() != null ? longFormat
                .format(new Date(record.getPay_time().getTime())) : "--");
        return convertView;
    }

    /**
     * @description:控件描述
     */
    public class ViewHolder {
        ImageView arrow;
        TextView status, topNumber, topDate, bank, account, apply, pay;
    }
}
