/*
 * Renders filter labels as tags whose colours follow each ConditionTypeBean's selected flag, with
 * one click listener shared by all tags. Each tag carries its position as a view tag, so the
 * shared listener can tell which label was tapped. reflashData swaps the list and redraws.
 */
package com.quanotix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotix.bean.ConditionTypeBean;
import com.quanotix.slh.R;

import java.util.List;

/**
 * 标签筛选adapter
 */
public class ApartmentConditionAdapter extends BaseAdapter {
    private List<ConditionTypeBean> mOrderTypeNames;
    private LayoutInflater inflater;
    private Activity mAct;
    private View.OnClickListener mOnClickListenter;

    public ApartmentConditionAdapter(Context context, List<ConditionTypeBean> orderTypeBeans,
                                     View.OnClickListener onClickListener) {
        this.mOrderTypeNames = orderTypeBeans;
        // The context is cast to Activity here and again for the inflater, so passing any other
        // Context throws ClassCastException.
        this.mAct = (Activity) context;
        inflater = ((Activity) context).getLayoutInflater();
        this.mOnClickListenter = onClickListener;


    }

    public void reflashData(List<ConditionTypeBean> aeraList) {
        this.mOrderTypeNames = aeraList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list must be non-null here, because a null list throws as soon as the view asks for
        // its size.
        return mOrderTypeNames.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderTypeNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TypeHolder holder = null;
        if (convertView == null) {
            // Inflating against the parent without attaching it keeps the layout's own layout
            // params for the row.
            convertView = inflater.inflate(R.layout.apartment_condition_item, parent,
                    false);
            holder = new TypeHolder();
            holder.tv_type = (TextView) convertView
                    .findViewById(R.id.tv_type);
            convertView.setTag(holder);
        } else {
            holder = (TypeHolder) convertView.getTag();
        }

        String orderLabelName = mOrderTypeNames.get(position).TypeName;
        // An empty name skips both the text and the colour, so a recycled row keeps the label and
        // style of whatever it showed before.
        if (!TextUtils.isEmpty(orderLabelName)) {
            holder.tv_type.setText(orderLabelName);
            if (!mOrderTypeNames.get(position).isSelected) {
                holder.tv_type.setTextColor(mAct.getResources().getColor(R.color.text_gray_light));
                holder.tv_type.setBackgroundResource(R.drawable.bg_circle_cornor_gray);
            } else {
                holder.tv_type.setTextColor(mAct.getResources().getColor
                        (R.color.fc5b3d_btn_color));
                holder.tv_type.setBackgroundResource(R.drawable.bg_circle_cornor_yellow);
            }
        }

        // The position tag is set only together with the listener. With a null listener the
        // TextView keeps any earlier tag.
        if (mOnClickListenter != null) {
            holder.tv_type.setOnClickListener(mOnClickListenter);
            holder.tv_type.setTag(position);
        }
        return convertView;
    }

    class TypeHolder {
        public TextView tv_type;
    }


}
