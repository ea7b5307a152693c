/*
 * Shows a list of platform data entries inside the host InformationsActivity. Once the activity is
 * created, it binds a pull-to-refresh list found in the activity's view tree, requests the data
 * with code 100520, and fills a private adapter from the platformList array in the response.
 * Pull-down repeats the request. Because mCurrentPage is set only to 1, every successful response
 * replaces the rows instead of appending. Tapping a row opens a web page for that entry's month.
 * onAttach must run before onActivityCreated, since the activity reference it stores is used for
 * every view lookup and request.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.activity.InformationsActivity;
import com.quanotix.activity.WebViewByURLActivity;
import com.quanotix.bean.PlatformDataBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.manager.UIManager;
import com.quanotix.pulltorefresh.PullToRefreshBase;
import com.quanotix.pulltorefresh.PullToRefreshListView;
import com.quanotix.slh.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PlatformDataFragment extends BaseFragment2 implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener, HttpRequestListener {
    private PullToRefreshListView mPullLv;
    private ListView mListView;
    private MyAdapter adapter;
    /**
     * Host activity cast in onAttach. It is used for view lookups, the ListView accessor, the
     * request context and row inflation.
     */
    private InformationsActivity fa;
    private int mCurrentPage = 1;
    /**
     * Backing list shared by the adapter, onSuccess and onItemClick. It is only cleared and
     * refilled, never reassigned, so the adapter always reads the same object.
     */
    private List<PlatformDataBean> data = new ArrayList<PlatformDataBean>();

    @SuppressLint("ValidFragment")
    public PlatformDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_layout, container, false);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        // Stored before the super call so the reference is ready for later lifecycle steps.
        // Attaching to any other activity type makes this cast throw ClassCastException.
        fa = (InformationsActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The id is resolved through the activity, so it is searched in the activity's whole view
        // tree rather than only in this fragment's inflated layout.
        mPullLv = (PullToRefreshListView) fa.findViewById(R.id.lv_main);
        mPullLv.setPullLoadEnabled(true);
        initData();
        initListener();
    }

    private void initData() {
        adapter = new MyAdapter();
        mListView = fa.getListView(mPullLv);
        mListView.setSelector(R.color.tran);
        mListView.setDividerHeight(2);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(this);
        mListView.setVerticalScrollBarEnabled(false);
        // The first request is sent only after the adapter is attached, so the first response has
        // a list to render into.
        load(1, true);
    }

    private void initListener() {
        mPullLv.setOnRefreshListener(this);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes onSuccess clear the old rows before adding the new ones.
        mCurrentPage = 1;
        load(mCurrentPage, false);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
    }

    private void load(int currPage, boolean isLoading) {
        // The request carries only the base parameters DataHandler builds for code 100520. The
        // result is delivered to this fragment's onSuccess or onFailure.
        Map<String, String> parameters = DataHandler.getParameters("100520");
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The web view opens a fixed path with the tapped entry's date as month, plus a title and
        // type 3. The position indexes data directly, matching the adapter, which maps row n to
        // data.get(n).
        HashMap<String, Object> mapplat = new HashMap<>();
        mapplat.put("title", "平台运营数据");
        mapplat.put("webURL", "/front/home/platformh5");
        mapplat.put("month", data.get(position).getDate());
        mapplat.put("type", 3);
        UIManager.switcher(fa, WebViewByURLActivity.class, mapplat);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }


    @Override
    public void onSuccess(String optCode, JSONObject response) {
        try {
            JSONObject obgInfo = response;
            // fastjson maps each element of platformList to a PlatformDataBean. If the key is
            // missing, optJSONArray returns null and toString throws; the catch below absorbs this
            // and leaves the shown rows unchanged.
            List<PlatformDataBean> list = JSON.parseArray(obgInfo.optJSONArray("platformList").toString(), PlatformDataBean.class);
            if (list != null) {
                if (mCurrentPage == 1) {
                    data.clear();
                }
                data.addAll(list);
                adapter.notifyDataSetChanged();
                // Both indicators are closed because this one callback serves both pull
                // directions.
                mPullLv.onPullDownRefreshComplete();
                mPullLv.onPullUpRefreshComplete();
            }
        } catch (Exception e) {}
    }


    @Override
    public void onFailure(Throwable error) {
        // On failure the rows stay as they were; only the refresh indicators are stopped.
        mPullLv.onPullDownRefreshComplete();
        mPullLv.onPullUpRefreshComplete();
    }


    /**
     * Adapter over the fragment's data field. It keeps no list of its own, so calling
     * notifyDataSetChanged after changing data is enough to redraw.
     */
    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            return data.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered. Its TextViews are cached in
            // a ViewHolder stored as the view's tag, so recycled rows skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(fa, R.layout.infomation_item, null);
                holder = new ViewHolder();
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (data != null) {
                holder.tv_title.setText(data.get(position).getTitle());
                // Only the title is shown. The time view is hidden on every bind, which also
                // covers recycled rows.
                holder.tv_time.setVisibility(View.GONE);
            }
            return convertView;
        }

    }


    private class ViewHolder {
        TextView tv_title;
        TextView tv_time;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so Umeng counts the time this page is visible under
        // the name PlatformDataFragment.
        MobclickAgent.onPageStart("PlatformDataFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PlatformDataFragment");
    }


}
