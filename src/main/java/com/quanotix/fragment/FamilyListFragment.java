/*
 * Shows a paged list of plans fetched with request 205 in pages of 10 through Volley, using one
 * PageBean shared by the adapter and the reply handlers. Pulling down, or tapping the empty panel,
 * resets currPage to 1 and reloads; pulling up advances currPage and fetches the next page. A
 * successful reply replaces the list for the first page and appends to it otherwise, then updates
 * totalNum, the empty panel, whether more can load and the adapter. Tapping a row opens the detail
 * screen with that row's id as bidId. Both reply paths end by stopping the pull indicator.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.BaseActivity;
import com.quanotix.activity.FamilyDetailActivity;
import com.quanotix.adapter.FamilyFragmentAdapter;
import com.quanotix.bean.FirstFamilyListAdapterBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.PageBean;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 出借 tab 的家园计划列表（205 分页）。下拉重载第 1 页，上拉加载下一页，点一行进计划详情。
 */
public class FamilyListFragment extends BaseFragment {
    /**
     * The adapter gets this same object, and the listeners change its list and page counters in
     * place, so each list change must be followed by notifyDataSetChanged.
     */
    private PageBean<FirstFamilyListAdapterBean> familyPageBean = new PageBean<FirstFamilyListAdapterBean>(
            FirstFamilyListAdapterBean.class);

    private PullToRefreshListView familyPullRefresh;
    private FamilyFragmentAdapter familyAdapter;
    private LinearLayout familyNotDataLine;
    private TextView familyLoadFailed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.familyfragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are found through the host activity. If another visible view in the activity uses
        // the same id, findViewById returns the first match.
        familyPullRefresh = (PullToRefreshListView) fa.findViewById(R.id.family_prlvlistview);
        // The host is cast to BaseActivity to get the ListView inside the pull wrapper, so this
        // fragment fails with a ClassCastException in any other activity.
        ListView familyListView = ((BaseActivity) fa).getListView(familyPullRefresh);
        familyAdapter = new FamilyFragmentAdapter(fa, familyPageBean);
        familyListView.setAdapter(familyAdapter);
        familyNotDataLine = (LinearLayout) fa.findViewById(R.id.familynotdataline);
        familyLoadFailed = (TextView) fa.findViewById(R.id.tv_family_load_failed);
        familyNotDataLine.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                familyLoadFailed.setText("正在加载，请稍等...");
                // Going back to page 1 restarts paging. The success listener's isFirst branch then
                // decides whether to replace the list or append to it.
                familyPageBean.currPage = 1;
                getFamilyData();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        familyPullRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                familyPageBean.currPage = 1;
                getFamilyData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // currPage is advanced before the request, so getFamilyData sends the new number.
                // For example, with page 1 shown, a pull-up asks for page 2.
                familyPageBean.currPage++;
                getFamilyData();
            }
        });
        familyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, Object> map = new HashMap<String, Object>();
                // position indexes familyPageBean.list directly, which is correct only while the
                // ListView has no header rows before the data.
                map.put("bidId", familyPageBean.list.get(position).getId());
                UIManager.switcher(fa, FamilyDetailActivity.class, map);
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        // 启动刷新
        familyPullRefresh.doPullRefreshing(true, 0L);
    }

    /**
     * Builds request 205 from the shared page number with a fixed page size of 10 and queues it.
     * The two listener fields handle the reply.
     */
    private void getFamilyData() {
        Map<String, String> paraMap = DataHandler.getNewParameters("205");
        paraMap.put("currPage", "" + familyPageBean.currPage);
        paraMap.put("pageSize", "10");
        JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(paraMap), null,
                familySuccessListen, familyErrListen);
        // Tagging with this fragment lets requen.cancelAll(this) drop all of its pending requests
        // at once.
        request.setTag(this);
        requen.add(request);
    }

    /**
     * Volley delivers replies on the main thread by default, so this listener can change views
     * directly.
     */
    private Response.Listener<JSONObject> familySuccessListen = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            // An error code of -1 counts as success. Any other code shows the failure text and
            // leaves the list and the page number unchanged.
            if (JSONManager.getError(response) == -1) {
                // Expects a success reply to carry data with a list array; neither is checked for
                // null before use.
                JSONObject data = response.optJSONObject("data");
                List<FirstFamilyListAdapterBean> plans = JSON.parseArray(
                        data.optJSONArray("list").toString(), FirstFamilyListAdapterBean.class);
                // totalNum is stored before hasNext is checked below, so the more-data check uses
                // this reply's total.
                familyPageBean.totalNum = data.optInt("totalNum");
                // 第 1 页替换列表，后面的页接在后面
                if (familyPageBean.isFirst()) {
                    familyPageBean.list = plans;
                } else {
                    // Appending relies on list already holding the earlier pages; for example,
                    // pages 1 and 2 of 10 rows each give 20 rows.
                    familyPageBean.list.addAll(plans);
                }
                // The empty panel also serves as the retry button, so it is shown only when the
                // combined list has no rows.
                familyNotDataLine.setVisibility(familyPageBean.list.isEmpty() ? View.VISIBLE : View.GONE);
                // Resetting the text to the no-data wording replaces any earlier failure message
                // after a successful load.
                familyLoadFailed.setText("暂无数据");
                // Both pull-up loading and the footer's more-data state follow hasNext, so
                // reaching the last page stops further page requests.
                familyPullRefresh.setPullLoadEnabled(familyPageBean.hasNext());
                familyPullRefresh.setHasMoreData(familyPageBean.hasNext());
                familyAdapter.notifyDataSetChanged();
            } else {
                familyNotDataLine.setVisibility(View.VISIBLE);
                familyLoadFailed.setText("加载失败，触屏重新加载");
            }
            // Called on both branches, so the pull indicator stops whatever the reply.
            familyPullRefresh.setPullCompletedAndDate(true);
        }
    };

    /**
     * On a network or HTTP error, the list and page counter stay as they were. The error goes to
     * DataHandler, and the retry panel is shown even if rows were already loaded.
     */
    private Response.ErrorListener familyErrListen = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            DataHandler.errorHandler(fa, error);
            familyNotDataLine.setVisibility(View.VISIBLE);
            familyLoadFailed.setText("加载失败，触屏重新加载");
            familyPullRefresh.setPullCompletedAndDate(true);
        }
    };
}
