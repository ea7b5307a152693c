/*
 * Full-screen first-run guide whose single button records that the guide has been seen and opens
 * MainActivity.
 */
package com.quanotix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.slh.R;

/**
 * 首次启动的引导页：点"立即体验"后记下已不是首次启动，进入主页
 */
public class GuideActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_guide);
        findViewById(R.id.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                goMain();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void goMain() {
        // SplashActivity 读这个标记决定是否再进引导页
        getSharedPreferences("first_pref", MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        startActivity(new Intent(this, MainActivity.class));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Finishing removes the guide from the back stack, so Back from the main screen does not
        // return here.
        finish();
    }
}
