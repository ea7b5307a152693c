/*
 * Lists months of account flow. Each row shows the month label, the month's net total with a yuan
 * suffix and a nested list of that month's records. Every bind sums the month's records and hands
 * the same record list to a fresh AccountFlowChildAdapter on the row's ListViewForScrollView.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.entity.AccountFlow;
import com.quanotix.entity.MonthFlow;
import com.quanotix.slh.R;
import com.quanotix.utils.T;
import com.quanotix.view.ListViewForScrollView;

import java.util.List;

public class AccountFlowParentAdapter extends BaseAdapter {

    private List<MonthFlow> list;
    private Context context;
    private LayoutInflater inflater;

    public AccountFlowParentAdapter(List<MonthFlow> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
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
        final ParentListItem parentListItem;
        if (convertView == null) {
            parentListItem = new ParentListItem();
            convertView = inflater.inflate(R.layout.account_flow_parent_item, null, false);
            parentListItem.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            parentListItem.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            parentListItem.parent_lv=(ListViewForScrollView) convertView.findViewById(R.id.parent_lv);
            convertView.setTag(parentListItem);
        } else {
            parentListItem = (ParentListItem) convertView.getTag();
        }
        final MonthFlow month = list.get(position);
        List<AccountFlow> aList=month.getDealRecords();
        // Concatenating with an empty string turns whatever getMonth returns into its text form.
        parentListItem.tv_date.setText(month.getMonth() + "");
        // The money text shows the month's net flow: the sum of its records' signed amounts.
        double money = 0;
        // The null check inside the loop condition makes a month without records total 0. For
        // amounts 200 and -50 the total is 150.
        for (int i = 0; aList != null && i < aList.size(); i++) {
            money += aList.get(i).getAmount();
        }
        parentListItem.tv_money.setText(T.parseDouble(money) + "元");
        // A new child adapter is built on each bind, so a recycled row shows the records of its
        // current month and not those of the month it showed before.
        parentListItem.parent_lv.setAdapter(new AccountFlowChildAdapter(aList,context));
        return convertView;
    }

    public class ParentListItem {
        TextView tv_date, tv_money;
        ListViewForScrollView parent_lv;
    }
}
