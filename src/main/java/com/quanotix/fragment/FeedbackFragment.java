/*
 * Inflates a fixed feedback-success layout and wires its back text so that a tap calls finish on
 * fa and then records the click for analytics.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.slh.R;

public class FeedbackFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_feedback_success,
                container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The label is looked up through fa rather than through the inflated view, so this wiring
        // waits until onActivityCreated.
        TextView tv_back = (TextView) fa.findViewById(R.id.tv_back);
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // finish is called before the click is tracked, which matches the other
                // instrumented click handlers here, where tracking is the last step.
                fa.finish();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }
}
