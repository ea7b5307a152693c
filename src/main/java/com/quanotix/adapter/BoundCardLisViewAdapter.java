/*
 * Shows the user's bound bank cards. Each row has the bank name, a label chosen by the isCitic
 * flag, a card number masked to its last four characters, a logo loaded by ImageManager, an
 * optional background colour and a badge. A delete icon shows on every row while the static
 * BoundBankActivity.deletBank is true, and tapping it passes the row position to the
 * OnDeleteListener. clear, add and addAll change the list without calling notifyDataSetChanged, so
 * callers must call it themselves.
 */
package com.quanotix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.BoundBankActivity;
import com.quanotix.entity.CreditCard;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.slh.R;

import java.util.List;

public class BoundCardLisViewAdapter extends BaseAdapter {

    private LayoutInflater inf;
    /**
     * This field is public and getInner returns it as is, so outside code shares and can change
     * the very list the adapter draws from.
     */
    public List<CreditCard> boundCardData;
    Context ct;
    private OnDeleteListener onDeleteListener;

    /**
     * Receives the adapter position of the row whose delete icon was tapped.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }



    public BoundCardLisViewAdapter(Context ct, List<CreditCard> data) {

        inf = LayoutInflater.from(ct);
        boundCardData = data;
        this.ct = ct;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    /**
     * Empties the caller's own list, because the adapter holds the passed list and keeps no copy.
     */
    public void clear() {
        boundCardData.clear();
    }

    @Override
    public int getCount() {
        return boundCardData.size();
    }

    @Override
    public CreditCard getItem(int position) {
        return boundCardData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addAll(List<CreditCard> list) {
        boundCardData.addAll(list);
    }

    public void add(CreditCard item) {
        boundCardData.add(item);
    }

    public List<CreditCard> getInner() {
        return boundCardData;
    }

    /**
     * Each getView call overwrites both fields, so they hold the holder and position of the most
     * recently bound row.
     */
    ViewHolder vh;
    public int finalposition;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        vh = null;
        finalposition=position;

        if (convertView == null) {
            convertView = inf.inflate(R.layout.boundcard_listviewadapter_item, null);
            vh = new ViewHolder();
            vh.bankImg = (ImageView) convertView.findViewById(R.id.boundcard_adapter_bankimg);
            vh.bankName = (TextView) convertView.findViewById(R.id.boundcard_adapter_bankname);
            vh.bankType = (TextView) convertView.findViewById(R.id.boundcard_adapter_banktype);
            vh.banknumber = (TextView) convertView.findViewById(R.id.boundcard_adapter_banknumber);
            vh.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
            vh.bankCardColor = (CardView) convertView.findViewById(R.id.boundcard_adapter_re);
            vh.bankCardIsdefaultIcon = (ImageView) convertView.findViewById(R.id.boundcard_adapter_isdefaulticon);
            vh.bankCardIsdefaultIcon.setVisibility(View.GONE);

            // This tag records the position the row was created for and is not updated when the
            // row is recycled. The click listener uses the captured position instead.
            vh.iv_delete.setTag(position);
            convertView.setTag(vh);


        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        // Any exception while binding is logged, and the row is returned with only the fields that
        // were set before the failure.
        try {
            CreditCard cd = boundCardData.get(position);
            vh.bankName.setText(cd.getBankName());
            // An isCitic of 0 selects the first account label and shows the default badge only
            // when isDefault is exactly "Y". Any other value selects the second label.
            if (cd.getIsCitic() == 0) {
                vh.bankType.setText("汇付存管账户银行卡");

                if ("Y".equals(cd.getIsDefault())) {
                    vh.bankCardIsdefaultIcon.setVisibility(View.VISIBLE);
                    vh.bankCardIsdefaultIcon.setImageResource(R.drawable.boundbank_isdefault_icon);

                } else {
                    vh.bankCardIsdefaultIcon.setVisibility(View.GONE);
                }

            } else {
                vh.bankType.setText("平安存管账户银行卡");
                // Under the second label, an expressFlag of "Y" sets the express badge as the icon
                // image. Any other value still shows the icon, but sets the default badge as its
                // background instead of its image.
                if ("Y".equals(cd.getExpressFlag())) {
                    vh.bankCardIsdefaultIcon.setVisibility(View.VISIBLE);
                    vh.bankCardIsdefaultIcon.setImageResource(R.drawable.qiuckbank_expressflag_icon);
                } else {
                    vh.bankCardIsdefaultIcon.setVisibility(View.VISIBLE);
                    vh.bankCardIsdefaultIcon.setBackgroundResource(R.drawable.boundbank_isdefault_icon);
                }


            }
            String cardString = cd.getCardId();
            // Keeps the last four characters, so "1234567890123456" shows as "**** **** ****
            // 3456". A null id, or one shorter than four characters, throws and lands in the
            // catch.
            String cutcardString = cardString.substring(cardString.length() - 4,
                    cardString.length());
            vh.banknumber.setText("**** **** **** " + cutcardString);
            String image = PersonUtils.getImgPath(cd
                    .getImg());
            ImageManager.getInstance().displayImage(image,
                    vh.bankImg, ImageManager.getNewsHeadOptions());

            String colorId = cd.getColer();
            // A null or empty colour leaves the current background, which on a recycled row is the
            // previous card's colour. Color.parseColor throws on any string it cannot parse.
            if (colorId!=null&&!colorId.isEmpty()) {
                vh.bankCardColor.setCardBackgroundColor(Color.parseColor(cd.getColer()));
            }
            if (BoundBankActivity.deletBank) {
                vh.iv_delete.setVisibility(View.VISIBLE);
            } else {
                vh.iv_delete.setVisibility(View.GONE);
            }
            // The listener is set on every bind, so the final position captured here matches the
            // card now shown in this row.
            vh.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        onDeleteListener.onDelete(position);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        } catch (Exception e) {
            L.e(e.toString());

        }

        return convertView;
    }

    private class ViewHolder {
        ImageView bankImg, iv_delete,bankCardIsdefaultIcon;
        TextView bankName, bankType, banknumber;
        CardView bankCardColor;
    }

}
