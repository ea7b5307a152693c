/*
 * Shows the current user's avatar, name and VIP label, then posts a request whose JSON reply
 * supplies a download link, a title and some text. On a successful reply the handler draws the
 * link as a QR image, saves it under the external storage "download" folder and then calls
 * initShare. initShare registers the share platforms with the Umeng controller, attaches
 * per-platform content that reuses that saved image, and fills shareList. The grid adapter reads
 * shareList and stores each entry's value as its icon's tag. onItemClick reads that tag back to
 * either copy the link or post to the chosen platform, and onActivityResult forwards results to
 * the SSO handler registered for the request code.
 */
package com.quanotix.activity;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.engine.DataHandler;
import com.quanotix.entity.User;
import com.quanotix.manager.ImageManager;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.L;
import com.quanotix.manager.PersonUtils;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.CommonUtils;
import com.quanotix.utils.QMUtil;
import com.quanotix.utils.QRCodeUtil;
import com.quanotix.utils.StatisticsUtils;
import com.quanotix.view.BaseGridView;
import com.quanotix.view.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分享页面类
 */
@SuppressWarnings("unused")
public class ShareActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Log tag used when printing the server response in debug logs.
     */
    private static final String TAG = "ShareActivity";
    private BaseGridView gv_share;
    private Map<String, String> params;
    /**
     * downloadurl stays "" until a successful reply arrives, so copying the link before then puts
     * an empty string on the clipboard.
     */
    private String downloadurl = "", title;

    /**
     * Each map holds "icon" (a drawable id), "value" (a SHARE_MEDIA or the string "copy") and
     * "text" (the label), and list order is grid order. The list stays empty, and so does the
     * grid, until initShare runs.
     */
    private List<Map<String, Object>> shareList = new ArrayList<Map<String, Object>>();
    private ImageView iv_2code;
    /**
     * fileName is the path of the saved QR PNG, set only in the response handler. content starts
     * as "", and org.json's optString also yields "" for a missing key, which triggers the
     * app-name fallback in initShare.
     */
    private String fileName, content = "";
    private CircleImageView ivHead;
    private TextView tv_username, tv_vip;

    /**
     * One controller instance is shared by initShare, onItemClick and onActivityResult, so
     * platforms registered in initShare are the ones postShare and the SSO lookup see.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        setTitle(getString(R.string.share_title));
        // initView must run first, because initData writes into the views it looks up and the
        // response handler later sets the grid adapter.
        initView();
        initData();
    }

    private void initView() {
        ivHead = (CircleImageView) findViewById(R.id.iv_user_head);
        iv_2code = (ImageView) findViewById(R.id.iv_2code);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        gv_share = (BaseGridView) findViewById(R.id.gv_share);
        gv_share.setOnItemClickListener(this);
    }

    private void initData() {
        // Each profile field is written only when non-empty, so the layout's default text and
        // image remain otherwise.
        User user = BaseApplication.getInstance().getUser_2();
        if (QMUtil.isNotEmpty(user.getHeadImg())) {
            ImageManager.getInstance().displayImage(PersonUtils.getImgPath(BaseApplication.getInstance().getUser_2().getHeadImg()), ivHead, ImageManager.getNewsHeadOptions());
        }
        if (QMUtil.isNotEmpty(user.getUsername())) {
            tv_username.setText(user.getUsername());
        }
        if (QMUtil.isNotEmpty(user.getVIP())) {
            tv_vip.setText(user.getVIP());
        }
        params = DataHandler.getNewParameters("216");
        // When offline only a toast is shown and no request is sent, so the share grid stays empty
        // for the life of the screen.
        if (!DataHandler.isNetworkConnected(this)) {
            ToastManager.show(this, "无法连接到网络");
        } else {
            // The Handler is created on the main thread, so handleMessage runs there and can
            // update views directly.
            Handler handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    try {
                        JSONObject obj = (JSONObject) msg.obj;
                        if (obj != null) {
                            L.d(TAG, "response: " + obj.toString());
                            // An error code of -1 is treated as success and -2 opens the
                            // expired-login dialog. Any other code leaves the screen unchanged.
                            if (JSONManager.getError(obj) == -1) {
                                JSONObject data = JSONManager.getData(obj);
                                downloadurl = data.optString("downloadurl");
                                title = data.optString("title");
                                content = data.optString("content");
                                String sdpath = Environment.getExternalStorageDirectory() + "/download/";
                                File file = new File(sdpath);
                                if (!file.exists()) {
                                    // mkdir creates only the last folder level, relying on the
                                    // external storage root already existing.
                                    file.mkdir();
                                }

                                // The fixed file name means each reply overwrites the previous QR
                                // image.
                                fileName = sdpath + "2code.png";
                                // The link is passed through getImgPath before encoding, so the QR
                                // image, the shared text and the copied link all use this
                                // transformed value.
                                downloadurl = PersonUtils.getImgPath(downloadurl);
                                Bitmap logo = BitmapFactory.decodeResource(getResources(), R.drawable.more_banner);

                                // The QR image is square, with 180dp converted to pixels for both
                                // sides, and the more_banner drawable is passed in as the logo. It
                                // is written to fileName and shown only when createQRImage reports
                                // success.
                                boolean result = QRCodeUtil.createQRImage(downloadurl, CommonUtils.dp2px(getResources(), 180),
                                        CommonUtils.dp2px(getResources(), 180), logo, fileName);
                                if (result) {
                                    iv_2code.setImageBitmap(BitmapFactory.decodeFile(fileName));
                                }
                                // initShare runs even when result is false. In that case the share
                                // images are decoded from whatever is at fileName.
                                initShare();
                            } else if (JSONManager.getError(obj) == -2) {
                                UIManager.getLoginDialog(ShareActivity.this, getResources().getString(R.string.please_login_expired));
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            };

            // The reply to this request is delivered as a JSONObject in msg.obj to the handler
            // above.
            DataHandler.sendPostRequest(requen, params, fa, handler, true, true);

        }
    }

    /**
     * Appends one grid entry. Values are stored as Object, and getView later casts icon to Integer
     * and text to String.
     */
    private void putShareList(Object icon, Object value, Object text) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("icon", icon);
        map.put("value", value);
        map.put("text", text);
        shareList.add(map);
    }

    private void initShare() {
        // This plain text (title, content and link on three lines) is the default for platforms
        // that get no dedicated media object below, such as SMS and email.
        mController.setShareContent(title + "\n" + content + "\n" + downloadurl);
        // 关闭toast提示分享完成
        mController.getConfig().closeToast();
        // 添加微信平台
        UMWXHandler wxHandler = new UMWXHandler(this, getString(R.string.WEIXIN_ID), getString(R.string.WEIXIN_SECRET));
        // Registering the handler with the SDK is what makes WEIXIN available to postShare.
        wxHandler.addToSocialSDK();
        // 关闭弹出提示框
        wxHandler.showCompressToast(false);
        // A second handler with the same credentials, flagged setToCircle, registers the WeChat
        // Moments target separately from chat.
        UMWXHandler wxCircleHandler = new UMWXHandler(this, getString(R.string.WEIXIN_ID), getString(R.string.WEIXIN_SECRET));
        wxCircleHandler.setToCircle(true);
        wxCircleHandler.addToSocialSDK();
        // 关闭弹出提示框
        wxCircleHandler.showCompressToast(false);
        WeiXinShareContent weixinContent = new WeiXinShareContent();
        weixinContent.setTitle(title);
        // When the reply had no content the app name is used instead, and the same fallback is
        // repeated for every media object below.
        weixinContent.setShareContent(content.equals("") ? getString(com.xg.hw.R.string.app_name) : content);
        weixinContent.setTargetUrl(downloadurl);

        // Each platform decodes the QR file again into its own UMImage.
        weixinContent.setShareImage(new UMImage(this, BitmapFactory.decodeFile(fileName)));
        mController.setShareMedia(weixinContent);
        CircleShareContent circleMedia = new CircleShareContent();
        circleMedia.setTitle(title);
        circleMedia.setShareContent(content.equals("") ? getString(com.xg.hw.R.string.app_name) : content);
        circleMedia.setShareImage(new UMImage(this, BitmapFactory.decodeFile(fileName)));
        circleMedia.setTargetUrl(downloadurl);
        mController.setShareMedia(circleMedia);
        // 添加QQ平台
        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(this, getString(R.string.QQ_ID), getString(R.string.QQ_SECRET));
        qqSsoHandler.addToSocialSDK();
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(this, getString(R.string.QQ_ID), getString(R.string.QQ_SECRET));
        qZoneSsoHandler.addToSocialSDK();
        QQShareContent qqShareContent = new QQShareContent();
        qqShareContent.setTitle(title);
        qqShareContent.setShareContent(content.equals("") ? getString(com.xg.hw.R.string.app_name) : content);
        qqShareContent.setShareImage(new UMImage(this, BitmapFactory.decodeFile(fileName)));
        qqShareContent.setTargetUrl(downloadurl);
        mController.setShareMedia(qqShareContent);
        // 设置QQ空间分享内容
        QZoneShareContent qzone = new QZoneShareContent();
        qzone.setTitle(title);
        qzone.setShareContent(content.equals("") ? getString(com.xg.hw.R.string.app_name) : content);
        qzone.setTargetUrl(downloadurl);
        qzone.setShareImage(new UMImage(this, BitmapFactory.decodeFile(fileName)));
        mController.setShareMedia(qzone);
        // 设置新浪SSO handler
        mController.getConfig().setSsoHandler(new SinaSsoHandler());
        SmsHandler smsHandler = new SmsHandler();
        smsHandler.addToSocialSDK();
        EmailHandler emailHandler = new EmailHandler();
        emailHandler.addToSocialSDK();
        // Eight entries in fixed order: seven SHARE_MEDIA targets and the copy action.
        putShareList(R.drawable.selector_share_wx, SHARE_MEDIA.WEIXIN, "微信");
        putShareList(R.drawable.selector_share_wxpyq, SHARE_MEDIA.WEIXIN_CIRCLE, "朋友圈");
        putShareList(R.drawable.selector_share_qq, SHARE_MEDIA.QQ, "QQ");
        putShareList(R.drawable.selector_share_wb, SHARE_MEDIA.SINA, "微博");
        putShareList(R.drawable.selector_share_qzone, SHARE_MEDIA.QZONE, "QQ空间");
        putShareList(R.drawable.selector_share_sms, SHARE_MEDIA.SMS, "短信");
        putShareList(R.drawable.selector_share_email, SHARE_MEDIA.EMAIL, "邮箱");
        // The plain string "copy" marks the clipboard entry, and onItemClick checks for it before
        // casting any other tag to SHARE_MEDIA.
        putShareList(R.drawable.selector_share_copy, "copy", "复制链接");
        // The adapter is attached only after the list is fully built, so getCount sees all
        // entries.
        gv_share.setAdapter(new ShareAdapter());
    }

    /**
     * getItem returns null and getItemId returns 0. Click handling depends on the icon's tag set
     * in getView, not on adapter items.
     */
    class ShareAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shareList.size();
        }

        @Override
        public Object getItem(int postion) {
            return null;
        }

        @Override
        public long getItemId(int postion) {
            return 0;
        }

        @Override
        public View getView(int postion, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Recycled rows reuse the holder stored in the tag, so only freshly inflated rows call
            // findViewById.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(ShareActivity.this).inflate(R.layout.item_share_type,
                        null);
                holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
                holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv_icon.setBackgroundResource((Integer) shareList.get(postion).get("icon"));
            holder.tv_text.setText((String) shareList.get(postion).get("text"));
            // The tag holds the entry's SHARE_MEDIA or "copy", which onItemClick reads back from
            // the clicked row.
            holder.iv_icon.setTag(shareList.get(postion).get("value"));
            return convertView;
        }
    }

    class ViewHolder {
        ImageView iv_icon;
        TextView tv_text;
    }

    @Override
    @SuppressLint("NewApi")
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ImageView iv = (ImageView) view.findViewById(R.id.iv_icon);
        // Statistics receive the tag's string form, for example "copy" or the SHARE_MEDIA
        // constant's name.
        StatisticsUtils.shareClick(iv.getTag().toString());
        if (iv.getTag().toString().equals("copy")) {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            cmb.setText(downloadurl);
            ToastUtils.showShort("成功复制链接");
        } else {
            // Every non-"copy" tag put in by initShare is a SHARE_MEDIA, which this cast relies
            // on. Both listener callbacks are empty, so no result feedback is shown here.
            mController.postShare(this, (SHARE_MEDIA) iv.getTag(), new SocializeListeners.SnsPostListener() {
                @Override
                public void onStart() {

                }

                @Override
                public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {

                }
            });
        }
        // Reports the list click to Sensors auto-tracking after either branch.
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The lookup returns null when no registered SSO handler matches this request code, and
        // the result is then left to the superclass only.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so Umeng times this page.
        MobclickAgent.onPageStart("ShareActivity"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ShareActivity");
    }

}
