/*
 * Binds a list of AccountFlow records to rows showing the amount with a yuan suffix, the record
 * name and a timestamp, and opens a detail screen for the tapped record. Rows are recycled through
 * the ChildListViewItem holder kept as the view's tag. AccountFlowParentAdapter builds one of
 * these for each month to fill that month's nested list.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.AccountInfomationActivity;
import com.quanotix.entity.AccountFlow;
import com.quanotix.slh.R;
import com.quanotix.utils.T;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class AccountFlowChildAdapter extends BaseAdapter implements ListAdapter {

    private List<AccountFlow> list;
    private Context context;
    private LayoutInflater inflater;

    public AccountFlowChildAdapter(List<AccountFlow> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a month with no records renders no child rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ChildListViewItem childListViewItem;
        if (convertView == null) {
            childListViewItem = new ChildListViewItem();
            // Because it is inflated with a null parent, the layout params on the row layout's
            // root are not applied.
            convertView = inflater.inflate(R.layout.account_flow_child_item, null, false);
            childListViewItem.mMoneyTV = (TextView) convertView.findViewById(R.id.tv_money);
            childListViewItem.mMoneyName = (TextView) convertView.findViewById(R.id.tv_member_recharge);
            childListViewItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            childListViewItem.rt_flow_item = (RelativeLayout) convertView.findViewById(R.id.rt_flow_item);
            convertView.setTag(childListViewItem);
        } else {
            childListViewItem = (ChildListViewItem) convertView.getTag();
        }
        final  AccountFlow invest = list.get(position);
        childListViewItem.mMoneyTV.setText(T.parseDouble(invest.getAmount()) + "元");
        childListViewItem.mMoneyName.setText(invest.getName());
        // The listener is replaced on every bind, so a recycled row opens the record now at this
        // position, which is captured in the final local invest.
        childListViewItem.rt_flow_item.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                Class<AccountInfomationActivity> clazz;
                clazz = AccountInfomationActivity.class;
                Intent intent = new Intent();
                // The detail screen receives type 15 and the record itself, and putExtra with an
                // object only compiles if AccountFlow is Serializable or Parcelable.
                intent.putExtra("type", 15);
                intent.putExtra("accountFlowBean",invest);
                intent.setClass(context, clazz);
                context.startActivity(intent);
                // Reports the tap to the Sensors Data SDK after the activity has been started.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // A missing time shows "--". Otherwise the millisecond value is formatted to the second in
        // the device's default time zone.
        if (invest.getTime() != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String date = sdf.format(new Date(invest.getTime().getTime()));
            childListViewItem.tv_date.setText(date);
        } else {
            childListViewItem.tv_date.setText("--");
        }
        return convertView;
    }

    /**
     * View holder that caches the row's child views, so findViewById runs only when a row is first
     * inflated.
     */
    public class ChildListViewItem {
        TextView mMoneyTV;
        TextView mMoneyName;
        TextView tv_date;
        RelativeLayout rt_flow_item;
    }
}
