/*
 * First step of changing the bound phone number. It shows the number passed to the factory,
 * formatted by StringManager.getPhoStar. Next swaps the sliding_view container to
 * SetPhoneNumberFragment2 and adds the change to the back stack.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.manager.StringManager;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

public class SetPhoneNumberFragment1 extends BaseFragment2 implements View.OnClickListener {
    /**
     * Static copy of the last number given to getNewInstance, shared by all instances. It is read
     * only when the fragment has no arguments.
     */
    private static String phone;

    /**
     * Stores the number both in the arguments Bundle, which the framework keeps when it recreates
     * the fragment, and in the static field.
     */
    public static SetPhoneNumberFragment1 getNewInstance(String phoneNumber) {
        SetPhoneNumberFragment1 pf = new SetPhoneNumberFragment1();
        phone = phoneNumber;
        Bundle args = new Bundle();
        args.putString("phone", phoneNumber);
        pf.setArguments(args);
        return pf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_set_phone_1, container, false);
        TextView tv_phone = (TextView) v.findViewById(R.id.tv_phone);
        Button btn_next = (Button) v.findViewById(R.id.btn_next);
        // Arguments take priority. The static value is the fallback, for example for an instance
        // built with the plain constructor.
        String number = getArguments() != null ? getArguments().getString("phone") : phone;
        tv_phone.setText(StringManager.getPhoStar(number));
        btn_next.setOnClickListener(this);
        return v;
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                SetPhoneNumberFragment2 frag = SetPhoneNumberFragment2.getNewInstance();
                // The replace goes through parent's support fragment manager. Adding it to the
                // back stack lets Back return to this step.
                parent.getSupportFragmentManager().beginTransaction().replace(R.id.sliding_view, frag).addToBackStack(null).commit();
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng records how long this page is visible.
        MobclickAgent.onPageStart("SetPhoneNumberFragment1");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SetPhoneNumberFragment1");
    }


}
