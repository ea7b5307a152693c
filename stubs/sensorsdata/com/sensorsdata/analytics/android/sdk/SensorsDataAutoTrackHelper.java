/* Stand-in for the Sensors Analytics SDK (not served by any registry): only the members this app calls; it records nothing and sends nothing. */
package com.sensorsdata.analytics.android.sdk;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

public class SensorsDataAutoTrackHelper {

    private SensorsDataAutoTrackHelper() {
    }

    public static void trackViewOnClick(View view) {
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
    }

    // The fragments passed in are support-library fragments, so they are taken as Object.
    public static void onFragmentViewCreated(Object fragment, View rootView, Bundle savedInstanceState) {
    }

    public static void trackFragmentResume(Object fragment) {
    }

    public static void trackFragmentSetUserVisibleHint(Object fragment, boolean isVisibleToUser) {
    }

    public static void trackOnHiddenChanged(Object fragment, boolean hidden) {
    }
}
