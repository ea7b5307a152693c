/*
 * Collects a phone number and, when the next button is pressed with a non-empty entry, records it
 * through StatisticsUtils and opens ModifyDealPwdNewActivity with the number and fixed type and
 * operation extras. The page start and end are reported to MobclickAgent in onResume and onPause.
 */
package com.quanotix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.ModifyDealPwdNewActivity;
import com.quanotix.slh.R;
import com.quanotix.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

public class ModifyPhoneNumberFragment extends BaseFragment2 implements View.OnClickListener{

    private EditText et_phone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frg_modify_phone_number, container, false);
        et_phone = (EditText) v.findViewById(R.id.et_phone);
        Button btn_next = (Button) v.findViewById(R.id.btn_next);

        btn_next.setOnClickListener(this);
        return v;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next: {
                // Surrounding whitespace is trimmed first, so an entry of only spaces counts as
                // empty and shows the prompt toast asking for the reserved phone number.
                String phoneNum = et_phone.getText().toString().trim();
                if (phoneNum.isEmpty()) {
                    ToastUtils.showShort("请输入预留手机号码");
                    // This branch leaves the switch early, so it records the click itself; the
                    // success path is tracked once, by the shared default case.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    break;
                }

                StatisticsUtils.modifyBankPhoneClick(phoneNum);

                Class<?> clazz = ModifyDealPwdNewActivity.class;
                Intent intent = new Intent();
                // Type 1 and operation code 100406 are fixed for this screen; only phoneNum
                // depends on what was typed.
                intent.putExtra("type", 1);
                intent.putExtra("phoneNum", phoneNum);
                intent.putExtra("opt", "100406");
                intent.setClass(getActivity(), clazz);
                startActivity(intent);
            }
            // falls through to the click tracking below
            default:
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ModifyPhoneNumberFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ModifyPhoneNumberFragment");
    }
}
