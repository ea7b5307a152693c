/*
 * Shows one personal message's title, creation time and content, and tells the server the message
 * was read as soon as the views are filled. onCreateView restores the message bean from the
 * arguments. onActivityCreated then finds the views, fills them and sends the read request. On
 * success, it posts a ReadMessageEvent, which PersonalMessageFragment handles by reloading its
 * first page, and a UserInfoFreshEvent carrying the user's master identity.
 */
package com.quanotix.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanotix.BaseApplication;
import com.quanotix.bean.PersonalMessageBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.entity.User;
import com.quanotix.event.ReadMessageEvent;
import com.quanotix.event.UserInfoFreshEvent;
import com.quanotix.slh.R;
import com.quanotix.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PersonalMessageDetailFragment extends BaseFragment implements HttpRequestListener {

    PersonalMessageBean.PageBean mBean;

    public PersonalMessageDetailFragment() {
    }

    /**
     * The message is passed in through the constructor and kept in the arguments, so a fragment the
     * system recreates through the empty constructor still has it.
     */
    public PersonalMessageDetailFragment(PersonalMessageBean.PageBean messageBean) {
        mBean = messageBean;
        Bundle args = new Bundle();
        args.putSerializable("mBean", messageBean);
        setArguments(args);
    }

    private TextView tv_title;
    private TextView tv_data;
    private TextView tv_message;
    private ProgressWebView webView;
    private FrameLayout web_container;
    private String mMessageType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments copy replaces the field, so a fragment rebuilt by the system gets back the
        // message the one-argument constructor stored.
        mBean = (PersonalMessageBean.PageBean) getArguments().getSerializable("mBean");
        View v = inflater.inflate(R.layout.fragment_message_detail, container, false);
        return v;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Order matters: the views must be found before initPersonalData writes to them, and mBean
        // must be set before readMessage reads its id.
        findViews();
        initPersonalData();
        readMessage();
    }

    private void readMessage() {

        // The request carries operation code 100551, the current user's id and the message id
        // converted to a string.
        Map<String, String> parameters = DataHandler.getParameters("100551");
        parameters.put("userId",
                ((BaseApplication) fa.getApplication()).getUser_2()
                        .getId());
        parameters.put("id", "" + mBean.getId());
        HttpRequestUtil.sendPostRequest(requen, parameters, fa, false, this);
    }

    private void findViews() {
        tv_title = (TextView) fa.findViewById(R.id.tv_msg_title);
        tv_data = (TextView) fa.findViewById(R.id.tv_data);
        tv_message = (TextView) fa.findViewById(R.id.tv_message);
        web_container = (FrameLayout) fa.findViewById(R.id.web_container);
    }

    private void initPersonalData() {
        // With no bean, every view keeps its layout default.
        if (mBean != null) {
            tv_title.setText(mBean.getTitle());
            // A missing creation time shows "--"; otherwise the time is formatted to the second,
            // as year-month-day and 24-hour hours:minutes:seconds.
            if (mBean.getCreateTime() != null) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String date = sdf.format(new Date(mBean.getCreateTime().getTime()));
                tv_data.setText(date);
            } else {
                tv_data.setText("--");
            }
            tv_message.setText(mBean.getContent());
        }
    }

    @Override
    public void onDestroy() {
        // Before the base teardown, every child is removed from the host window's decor view, and
        // a web view that is set and still attached is detached, destroyed and released.
        ViewGroup view = (ViewGroup) fa.getWindow().getDecorView();
        view.removeAllViews();
        if (webView != null && webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();

            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("PersonalMessageDetailFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PersonalMessageDetailFragment");
    }

    @Override
    public void onSuccess(String optCode, JSONObject response) {
        //做已读的操作
        ReadMessageEvent.post(new ReadMessageEvent());

        BaseApplication base = (BaseApplication) BaseApplication.getInstance();
        User user = base.getUser_2();
        // The identity refresh is skipped when the application holds no user; the read event above
        // is posted either way.
        if (user != null) {
            String masterIdentity = user.getMasterIdentity();
            //通知刷新用户信息
            UserInfoFreshEvent.post(new UserInfoFreshEvent(true, masterIdentity));
        }
    }

    @Override
    public void onFailure(Throwable error) {

    }


}
