/*
 * Fills one row layout from three kinds of loan items, using the shared CommonBaseAdapter and
 * CommonViewHolder. convert picks the branch by runtime type: a CheckingDto shows its own loan
 * status, a RepayingDto shows "还款中", and any other item is cast to SettledDto and shows "已结清". All
 * three branches write the serial number, total amount, apply date and loan periods into the same
 * five view ids. Exceptions are printed and the row keeps whatever was already set.
 */
package com.quanotix.adapter;

import android.content.Context;

import com.quanotix.base.CommonBaseAdapter;
import com.quanotix.base.CommonViewHolder;
import com.quanotix.bean.CheckingDto;
import com.quanotix.bean.RepayingDto;
import com.quanotix.bean.SettledDto;
import com.quanotix.entity.InvestLoanShowItem;
import com.quanotix.slh.R;

import java.util.List;

/**
 * Here T is the type parameter, which hides the utility class T inside this class. That is why the
 * utility is referenced by its full package name below.
 */
public class InvestLoanListAdapter<T extends InvestLoanShowItem> extends CommonBaseAdapter<T> {


    /**
     * layoutId must contain tv_code, tv_statue, tv_loan_count, tv_loan_date and tv_loan_limit,
     * because convert writes to all five.
     */
    public InvestLoanListAdapter(Context context, List<T> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(CommonViewHolder holder, T investLoanShowItem, int position) {

        // A null apply date or period count throws on toString, and an unexpected subtype throws
        // on the cast. Either way the exception is printed and the rest of the row is left as is.
        try {
            if (investLoanShowItem instanceof CheckingDto) {
                CheckingDto bean = (CheckingDto) investLoanShowItem;
                holder.setText(R.id.tv_code, bean.getApplySerialNo());
                holder.setText(R.id.tv_statue, bean.getLoanStatus());
                // Written with the fully qualified name because T here means the item type.
                holder.setText(R.id.tv_loan_count, com.quanotix.utils.T.parseDouble(bean.getTotalAmount()).toString());
                holder.setText(R.id.tv_loan_date, bean.getApplyDate().toString());
                holder.setText(R.id.tv_loan_limit, bean.getLoanPeriods().toString());
            } else if (investLoanShowItem instanceof RepayingDto) {
                RepayingDto bean = (RepayingDto) investLoanShowItem;
                holder.setText(R.id.tv_code, bean.getApplySerialNo());
                holder.setText(R.id.tv_statue, "还款中");
                holder.setText(R.id.tv_loan_count, com.quanotix.utils.T.parseDouble(bean.getTotalAmount()).toString());
                holder.setText(R.id.tv_loan_date, bean.getApplyDate().toString());
                holder.setText(R.id.tv_loan_limit, bean.getLoanPeriods().toString());
            } else {
                // Every item that is neither a CheckingDto nor a RepayingDto takes this branch and
                // is cast to SettledDto.
                SettledDto bean = (SettledDto) investLoanShowItem;
                holder.setText(R.id.tv_code, bean.getApplySerialNo());
                holder.setText(R.id.tv_statue, "已结清");
                holder.setText(R.id.tv_loan_count, com.quanotix.utils.T.parseDouble(bean.getTotalAmount()).toString());
                holder.setText(R.id.tv_loan_date, bean.getApplyDate().toString());
                holder.setText(R.id.tv_loan_limit, bean.getLoanPeriods().toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
