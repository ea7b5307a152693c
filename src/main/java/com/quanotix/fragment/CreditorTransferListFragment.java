/*
 * Shows a paged list of debt-transfer records that is loaded over HTTP with Volley and extended by
 * pull-to-refresh gestures. initView wires the list, adapter and listeners and starts a refresh.
 * Pull-down requests page 1, and pull-up advances the page bean's currPage first. The success and
 * error listeners then replace or extend the page bean's list, show or hide the empty/failed
 * panel, and end the refresh animation. The page bean is shared state, and the error listener, the
 * no-network branch and failure codes other than -3 step currPage back.
 */
package com.quanotix.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.activity.BaseActivity;
import com.quanotix.activity.CreditorDetailActivity;
import com.quanotix.adapter.CreditorFragmentAdapter;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.DebtRight;
import com.quanotix.entity.PageBean;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.OptStrUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.StatisticsUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CreditorTransferListFragment extends BaseFragment {
    /**
     * Holds the current page, the total count and the accumulated rows. The adapter is given this
     * same object, so new rows reach the screen by changing its list and then calling
     * notifyDataSetChanged.
     */
    private PageBean<DebtRight> creditorpageBean = new PageBean<DebtRight>(
            DebtRight.class);

    private ListView creditorListView;
    private PullToRefreshListView creditorPullRefresh;
    private CreditorFragmentAdapter creditorAdapter;
    LinearLayout creditornotDataLine;
    private TextView creditorLoadFailed;
    /**
     * Static, so the id from the latest successful response is reachable through the class rather
     * than through an instance.
     */
    public static String curUserId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.creditorfragment_layout, container,
                false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // initView looks its views up through fa rather than through the inflated view, so it runs
        // here after super.onActivityCreated.
        initView();

    }

    private void initView() {

        creditorPullRefresh = (PullToRefreshListView) fa
                .findViewById(R.id.creditor_prlvlistview);

        creditorListView = ((BaseActivity) fa)
                .getListView(creditorPullRefresh);

        creditorAdapter = new CreditorFragmentAdapter(fa, creditorpageBean);

        creditorListView.setAdapter(creditorAdapter);
        // 启动刷新
        creditorPullRefresh.doPullRefreshing(true,
                0L);
        creditornotDataLine = (LinearLayout) fa.findViewById(R.id.crenotdataline);
        creditorLoadFailed = (TextView) fa.findViewById(R.id.tv_load_failed_new);
        // Tapping the empty/failed panel is the retry path: it shows a loading message and always
        // reloads page 1, whatever page was current.
        creditornotDataLine.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                creditorLoadFailed.setText("正在加载，请稍等...");
                getCreditorData(1);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        creditorListView.setDivider(null);
        creditorListView = creditorPullRefresh.getRefreshableView();
        creditorPullRefresh
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                        // Resetting to page 1 before the request puts the page bean back on its
                        // first page, so the success listener replaces the list instead of
                        // appending to it.
                        creditorpageBean.currPage = 1;
                        getCreditorData(creditorpageBean.currPage);
                    }

                    @Override
                    public void onPullUpToRefresh(
                            PullToRefreshBase<ListView> refreshView) {

                        // The page is incremented before the request is sent. A failed request
                        // rolls it back, so the next pull-up asks for the same page again.
                        getCreditorData(++creditorpageBean.currPage);
                    }

                });
        //债权转让列表监听
        creditorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {

                // Without a network connection the tap only shows a toast and is tracked, and no
                // detail screen opens.
                if (!DataHandler.isNetworkConnected(fa)) {
                    ToastManager.showShort(fa,"网络异常");
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }else {
                    Map<String, Object> creditormap = new HashMap<String, Object>();
                    // position indexes the page bean's list directly, so tapping the third row
                    // opens the record at index 2. The id becomes a String by concatenation and is
                    // passed under the key debtId.
                    String debtId = "" + creditorpageBean.list.get(position).getId();
                    creditormap.put("debtId", debtId);
                    UIManager.switcher(fa, CreditorDetailActivity.class, creditormap);
                    SensorsDataAutoTrackHelper.trackListView(parent, view, position);
                }
            }
        });
    }

    /**
     * Handles every HTTP response: error code -1 is treated as success, -3 as an expired login,
     * and any other code as a load failure.
     */
    private Response.Listener<JSONObject> creditorSuccessLisen = new Response.Listener<JSONObject>() {

        @Override
        public void onResponse(JSONObject response) {

            try {
                L.i(response == null ? "null" : response.toString());
                if (JSONManager.getError(response) == -1) {
                    StatisticsUtils.httpRequest("30", "requestSuccess", OptStrUtils.getStr("30") + "数据请求成功");
                    JSONObject creditorData = response.getJSONObject("data");
                    if (QMUtil.isNotEmpty(creditorData)) {
                        // getString throws JSONException when curUserId is absent, which skips the
                        // rest of this block, including the refresh completion below.
                        curUserId = creditorData.getString("curUserId");
                        List<DebtRight> debtRights = JSON.parseArray(
                                creditorData.optJSONArray("rows").toString(), DebtRight.class);

                        // The panel is decided from this page alone, so a pull-up that returns
                        // zero rows also shows the no-data message.
                        if (debtRights == null || debtRights.size() <= 0) {
                            creditornotDataLine.setVisibility(View.VISIBLE);
                            creditorLoadFailed.setText("暂无数据");
                        } else {
                            creditornotDataLine.setVisibility(View.GONE);
                        }
                        // optInt gives 0 when total is missing. The first page replaces the list
                        // and later pages append to it.
                        creditorpageBean.totalNum = creditorData.optInt("total");
                        if (creditorpageBean.isFirst()) {
                            creditorpageBean.list = debtRights;
                        } else {
                            creditorpageBean.list.addAll(debtRights);
                        }

                        // Pull-up loading and the no-more-data footer both follow hasNext, so once
                        // every row is loaded further pull-ups are disabled.
                        creditorPullRefresh.setPullLoadEnabled(creditorpageBean.hasNext());
                        creditorPullRefresh.setHasMoreData(creditorpageBean.hasNext());
                        creditorAdapter.notifyDataSetChanged();
                    }
                } else if (JSONManager.getError(response) == -3) {
                    //未登录或登陆状态过期
                    StatisticsUtils.httpRequest("30", "requestSuccess", OptStrUtils.getStr("30") + JSONManager.getMsg(response));
                    // Neither a page rollback nor a panel change happens here; the dialog's button
                    // starts a remote login instead.
                    showLoginError(response);
                } else {
                    StatisticsUtils.httpRequest("30", "requestSuccess", OptStrUtils.getStr("30") + JSONManager.getMsg(response));
                    // Example: a pull-up from page 2 sent page 3, and a failure code drops
                    // currPage back to 2. Page 1 is never decremented, so currPage stays at least
                    // 1.
                    if (creditorpageBean.currPage > 1) creditorpageBean.currPage--;
                    creditornotDataLine.setVisibility(View.VISIBLE);
                    creditorLoadFailed.setText("加载失败，触屏重新加载");
                }
                // This runs for every response code and ends the refresh animation.
                creditorPullRefresh.setVisibility(View.VISIBLE);
                creditorPullRefresh.setPullCompletedAndDate(true);
            } catch (JSONException e) {
                //数据解析异常
            }

        }
    };
    private Response.ErrorListener creditorErrListen = new Response.ErrorListener() {

        @Override
        public void onErrorResponse(VolleyError error) {

            // The refresh animation is ended here as well, so a failed request does not leave the
            // pull state running.
            DataHandler.errorHandler(fa, error);
            // This is the same rollback as the failure-code branch of the success listener and
            // keeps currPage at least 1.
            if (creditorpageBean.currPage > 1) creditorpageBean.currPage--;
            creditorPullRefresh.setPullCompletedAndDate(true);

            StatisticsUtils.httpRequest("30", "requestFail", OptStrUtils.getStr("30") + DataHandler.getErrorMsg(error));
            creditornotDataLine.setVisibility(View.VISIBLE);
            creditorLoadFailed.setText("加载失败，触屏重新加载");
        }
    };

    /**
     * Requests one page of 10 rows for the current user. curPage is sent as given, while the
     * listeners roll back and compare the page bean's own currPage.
     */
    public void getCreditorData(int curPage) {

        if (!DataHandler.isNetworkConnected(fa)) {
            ToastManager.show(fa, "请检查网络连接");
            // No request is sent here, so a pull-up's increment is undone at once. For example,
            // curPage 3 with currPage 3 becomes 2, while a page-1 request leaves currPage alone.
            if (curPage > 1 && creditorpageBean.currPage > 1) creditorpageBean.currPage--;
            creditorPullRefresh.setPullCompletedAndDate(true);
            creditornotDataLine.setVisibility(View.VISIBLE);
            creditorLoadFailed.setText("加载失败，触屏重新加载");
        } else {
            StatisticsUtils.httpRequest("30", "requestStart", OptStrUtils.getStr("30") + "数据请求开始");
            // The same "30" code is used for these request parameters and for every statistics
            // event in this class.
            Map<String, String> paraMap = DataHandler.getNewParameters("30");
            paraMap.put("currPage", "" + curPage);
            paraMap.put("pageSize", "10");
            // The request is a GET, since the body passed to JsonObjectRequest is null, and its
            // URL is built from this map by DataHandler.getBuildUrl.
            paraMap.put("id",
                    ((BaseApplication) fa.getApplication()).getUser_2().getId());
            JsonObjectRequest request = new JsonObjectRequest(
                    DataHandler.getBuildUrl(paraMap), null,
                    creditorSuccessLisen, creditorErrListen);
            // The policy is a 30000 ms initial timeout, one retry and Volley's default backoff
            // multiplier, so a stalled request is tried twice before creditorErrListen runs.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    30000,
                    1,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Tagging the request with this fragment lets the queue find and cancel this
            // fragment's requests by tag.
            request.setTag(this);
            requen.add(request);
        }
    }

    //未登录或登陆状态过期提示框
    private void showLoginError(JSONObject response) {
        String msg = null;
        try {
            // getString throws when msg is missing, and in that case no dialog is shown.
            msg = response.getString("msg");
            UIManager.getCommDialog(fa, "提示", msg, "确定", false,
                    new SweetAlertDialog.OnSweetClickListener() {

                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            sweetAlertDialog.dismiss();
                            BaseApplication app = BaseApplication.getInstance();
                            // The dialog is dismissed before loginRemote runs on the shared
                            // application instance.
                            app.loginRemote(fa);
                        }
                    });
        } catch (JSONException e) {
        }
    }

}
