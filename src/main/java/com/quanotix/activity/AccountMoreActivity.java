/*
 * Shows an about page with the app version, an update check, and links to the hotline, feedback
 * and push settings. onCreate wires the views, sends a version request, and only then reads the
 * installed versionCode. On success the response JSON is kept in JSONresponse and versionTrue is
 * set. Tapping the update row reuses that stored JSON: it asks for external-storage write
 * permission and passes a VersionBean to UpdateManagerNew when the server's versionNO is higher.
 * Every click first checks the network.
 */
package com.quanotix.activity;

import android.Manifest;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.bean.VersionBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.manager.Utils;
import com.quanotix.slh.R;
import com.quanotix.update.UpdateManagerNew;
import com.quanotix.utils.OptStrUtils;
import com.quanotix.utils.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

import org.json.JSONObject;

/**
 * 用户的更多信息界面
 */
public class AccountMoreActivity extends BaseActivity implements View.OnClickListener {
    private TextView mversion;
    private TextView mTvUpdate;
    private TextView mTvTel;
    private PackageInfo pkg;
    private String appVersionName;
    /**
     * Stays 0 if the package lookup fails, in which case any server versionNO above 0 counts as
     * newer.
     */
    private int appVersionCode;
    private RelativeLayout rl_update, rl_custom_center, rl_custom_back, rl_custom_H5;
    TextView updatHasNewVersion;
    ImageView updataNewimg;
    /**
     * Set true once a response carries error -1; it decides whether tapping the update row runs
     * checkVersion or toasts "无需版本更新".
     */
    boolean versionTrue = false;
    JSONObject JSONresponse;

    /**
     * 写入SD卡权限请求码
     */
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_account_more);
        initView();
        setTitle("关于禾木");
        // The request is sent before appVersionCode is read below. This works because Volley
        // delivers the response on the main thread, so it cannot run until onCreate has returned
        // and the code is filled in.
        initData();
        try {
            pkg = getPackageManager().getPackageInfo(
                    getApplication().getPackageName(), 0);
            appVersionName = pkg.versionName;
            appVersionCode = pkg.versionCode;
            mversion.setText("版本号" + appVersionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }
    }

    private LinearLayout ll_more;

    void initView() {
        ll_more = (LinearLayout) findViewById(R.id.ll_more);
        rl_update = (RelativeLayout) findViewById(R.id.rl_update);
        rl_update.setOnClickListener(this);
        rl_custom_center = (RelativeLayout) findViewById(R.id.rl_custom_center);
        rl_custom_back = (RelativeLayout) findViewById(R.id.rl_custom_back);
        rl_custom_H5 = (RelativeLayout) findViewById(R.id.rl_custom_H5);
        rl_custom_center.setOnClickListener(this);
        rl_custom_back.setOnClickListener(this);
        findViewById(R.id.rl_push_set).setOnClickListener(this);


        mversion = (TextView) findViewById(R.id.version);
        mTvUpdate = (TextView) findViewById(R.id.tv_update);
        mTvUpdate.setOnClickListener(this);
        mTvTel = (TextView) findViewById(R.id.tv_tel);
        mTvTel.setOnClickListener(this);

        //联系客服
        rl_custom_H5.setVisibility(View.GONE);
        // The row is hidden just above, so this listener only fires if something makes the row
        // visible again.
        rl_custom_H5.setOnClickListener(this);

        updataNewimg = (ImageView) findViewById(R.id.updata_newimg);
        updatHasNewVersion = (TextView) findViewById(R.id.updat_hasNewVersion);
    }

    void initData() {
        // Parameters come from the shared "127" template plus deviceType "1"; the same "127" tag
        // labels the start, success and failure statistics.
        paraMap = DataHandler.getNewParameters("127");
        paraMap.put("deviceType", "1");
        // When offline, nothing is sent and there is no retry. If the network comes back later, a
        // tap on the update row still toasts "无需版本更新".
        if (!DataHandler.isNetworkConnected(this)) {
            ToastManager.show(this, "无法连接到网络");
        } else {
            StatisticsUtils.httpRequest("127", "requestStart", OptStrUtils.getStr("127") + "数据请求开始");
            JsonObjectRequest request = new JsonObjectRequest(
                    DataHandler.getBuildUrl(paraMap), null, successLisen,
                    errListen);
            requen.add(request);
        }
    }

    private Map<String, String> paraMap;

    /**
     * 获取版本信息成功
     */
    private Response.Listener<JSONObject> successLisen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {
            // Any JSONException, such as a missing error or versionNO key, is swallowed by the
            // empty catch, leaving the indicators unchanged. versionTrue is already true if only
            // versionNO is missing.
            try {
                Utils.printJson(response, "tage");
                if (response.getInt("error") == -1) {
                    versionTrue = true;
                    JSONresponse = response;
                    // Example: versionNO 12 against installed code 10 shows both the image and the
                    // text; 10 or lower hides only the text.
                    if (response.getInt("versionNO") > appVersionCode) {
                        updataNewimg.setVisibility(View.VISIBLE);
                        updatHasNewVersion.setVisibility(View.VISIBLE);
                    } else {
                        updatHasNewVersion.setVisibility(View.GONE);
                    }
                    StatisticsUtils.httpRequest("127", "requestSuccess", OptStrUtils.getStr("127") + JSONManager.getError(jo));
                } else {
                    versionTrue = false;
                    // Non-success codes are routed into errListen with a synthetic VolleyError, so
                    // both failure paths are logged in one place.
                    errListen.onErrorResponse(new VolleyError("请求出现错误"));
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * 请求错误
     */
    private Response.ErrorListener errListen = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {
            // Only records the failure statistic and a debug log; the UI is left as it was.
            StatisticsUtils.httpRequest("127", "requestFail", OptStrUtils.getStr("127") + DataHandler.getErrorMsg(error));
            L.d("activityHHH", "error: " + error.getMessage());

        }
    };

    protected JSONObject jo;

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        // The network check comes before the switch, so offline taps navigate nowhere.
        // trackViewOnClick is still called before the early return, so every click is reported
        // once.
        if (!DataHandler.isNetworkConnected(fa)) {
            ToastManager.showShort(getApplicationContext(), "网络异常");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }

        switch (v.getId()) {
            case R.id.rl_update:
                if (versionTrue) {
                    // requestPermissions is asynchronous, so checkVersion runs at once without
                    // waiting for the user's answer.
                    getPromiss();
                    checkVersion(JSONresponse);
                } else {
                    ToastManager.show(this, "无需版本更新");
                }
                break;
            case R.id.rl_custom_center:
                //客户中心
                UIManager.switcher(this, HotlineActivity.class);
                break;
            case R.id.rl_custom_back:
                //意见反馈
                UIManager.switcher(fa, FeedbackActivity.class);
                break;
            case R.id.rl_push_set:
                //推送设置
                UIManager.switcher(fa, SetingActivity.class);
                break;
            case R.id.rl_custom_H5:
                //联系客服
                UIManager.switcher(fa, AccountMoreH5IntoActivity.class);
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * sdcard权限检查和请求
     */
    private void getPromiss() {
        /**
         * 检查是否已经给了权限
         */
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    EXTERNAL_STORAGE_REQ_CODE);
        }
    }

    /**
     * Builds a VersionBean from the stored response's isForce, time, versionNO, versionName,
     * describer and path keys. One missing key aborts silently in the empty catch, with neither
     * dialog nor toast. For example, versionNO 12 against appVersionCode 10 hands the bean to
     * UpdateManagerNew.checkUpdate, while 10 against 10 shows "已经是最新版本". The jo parameter shadows
     * the jo field.
     */
    private void checkVersion(JSONObject jo) {
        try {

            int pcCode = jo.getInt("versionNO");
            VersionBean viesionbean = new VersionBean();
            viesionbean.setForce(jo.getBoolean("isForce"));
            viesionbean.setTime(jo.getString("time"));
            viesionbean.setVersionNO(jo.getInt("versionNO"));
            viesionbean.setVersionName(jo.getString("versionName"));
            viesionbean.setDescriber(jo.getString("describer"));
            viesionbean.setPath(jo.getString("path"));
            if (pcCode > appVersionCode) {
                UpdateManagerNew manager = new UpdateManagerNew(this);
                manager.checkUpdate(viesionbean);
            } else {
                ToastManager.show(this, "已经是最新版本");
            }
        } catch (Exception e) {
        }
    }

    /**
     * The same literal name goes to onPageStart here and to onPageEnd in onPause, so the two calls
     * pair into one page visit.
     */
    @Override
    public void onResume() {
        super.onResume();
        //友盟统计session(启动)数据采集
        MobclickAgent.onPageStart("AccountMoreActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        //友盟统计session(结束)数据采集
        MobclickAgent.onPageEnd("AccountMoreActivity");
    }
}
