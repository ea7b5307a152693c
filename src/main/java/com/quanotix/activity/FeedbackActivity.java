/*
 * Collects a written feedback message plus attached images and posts them to the server as one
 * request. Images arrive either from the multi-picker, whose result comes back to onActivityResult
 * under request code 1002, or through the PhotoUtils result callback. Each image is saved with
 * BitmapUtils, then uploaded through DataHandler, and the first file URL in the reply is appended
 * to imagesUrl. imagesUrl is the shared state: the grid adapter displays it, the delete listener
 * removes from it, submit serializes it, and tapping a grid cell opens the preview screen with it.
 * initView must run before initData, because initData binds the adapter to gv_image.
 */
package com.quanotix.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.quanotix.BaseApplication;
import com.quanotix.adapter.FeedbackImageAdapter;
import com.quanotix.bean.FeedBackBean;
import com.quanotix.engine.DataHandler;
import com.quanotix.engine.HttpRequestListener;
import com.quanotix.engine.HttpRequestUtil;
import com.quanotix.manager.JSONManager;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.sweetalert.SweetAlertDialog;
import com.quanotix.utils.VUtil;
import com.quanotix.utils.photo.BitmapUtils;
import com.quanotix.utils.photo.PhotoUtils;
import com.quanotix.view.MyGridView;

import io.valuesfeng.picker.utils.PicturePickerUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedbackActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener,HttpRequestListener {
    private EditText et_feedback;
    private TextView tv_count;
    private TextView tv_submit;
    private MyGridView gv_image;
    private PhotoUtils mPhotoUtils;
    private FeedbackImageAdapter feedbackImageAdapter;
    /**
     * Server URLs of uploaded images. The adapter holds this same list instance, so every change
     * here is followed by notifyDataSetChanged to refresh the grid.
     */
    private List<String> imagesUrl=new ArrayList<String>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_feedback_layout);
        setTitle("意见反馈", new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                String s = et_feedback.getText().toString().trim();
                // The text is trimmed, so whitespace alone does not count as content; any uploaded
                // image does.
                if (s.length() > 0 ||imagesUrl.size()>0) {
                    UIManager.getCommDialog(fa, "提示",
                            "返回后您已编辑完成的内容将会清空,确认是否返回？", "确定", true,
                            new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismiss();
                                    finish();
                                }
                            });
                } else {
                    finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        initView();
        initData();
    }

    private void initData() {
        // Created before anything can use it: the ll_add click passes it to the chooser dialog,
        // and onActivityResult forwards request codes other than 1002 to it.
        mPhotoUtils = new PhotoUtils(this);
        mPhotoUtils.setOnPhotoResultListener(new PhotoUtils.OnPhotoResultListener() {
            //裁剪回调
            @Override
            public void onPhotoResult(Uri uri) {
                String path = PhotoUtils.getPath(FeedbackActivity.this, uri);
                // saveImage reports back through this handler. Only what == 1 continues, and the
                // string form of msg.obj becomes the upload argument.
                BitmapUtils.saveImage(FeedbackActivity.this, path, new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case 1:
                                // The upload reply is read with error code 1 meaning success. The
                                // reply is parsed into FeedBackBean, and anything thrown while
                                // reading it is caught, so no URL is added in that case.
                                DataHandler.sendUploadRequest(FeedbackActivity.this, false, new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        try {
                                            JSONObject obj = (JSONObject) msg.obj;
                                            int error = JSONManager.getError(obj);
                                            switch (error) {
                                                case 1://上传成功
                                                    FeedBackBean mBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), FeedBackBean.class);
                                                    if (mBean != null) {
                                                        List<String> fileUrls = mBean.getData().getFileUrls();
                                                        // Only the first URL of each reply is kept, so each
                                                        // upload adds one image.
                                                        imagesUrl.add(fileUrls.get(0));
                                                        feedbackImageAdapter.notifyDataSetChanged();
                                                    }
                                                    break;
                                                default:
                                                    ToastUtils.showShort("上传失败");
                                                    break;
                                            }

                                        } catch (Exception e) {

                                        }
                                    }
                                }, msg.obj.toString(), "", BaseApplication.getInstance().getUser_2().getId());
                                break;
                        }
                    }
                });
            }
            //裁剪取消
            @Override
            public void onPhotoCancel() {
            }
        });

        // The activity itself is handed to the adapter as a listener, alongside the live imagesUrl
        // list.
        feedbackImageAdapter = new FeedbackImageAdapter(this,imagesUrl, false, this);
        gv_image.setAdapter(feedbackImageAdapter);
        feedbackImageAdapter.setOnDeleteClickListener(new FeedbackImageAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(int whichOne) {
                // whichOne indexes imagesUrl, so the grid cell and the list entry are removed
                // together.
                imagesUrl.remove(whichOne);
                feedbackImageAdapter.notifyDataSetChanged();
            }
        });
    }

    void initView() {
        // Views are looked up through fa rather than directly on this activity.
        gv_image = (MyGridView) fa.findViewById(R.id.gv_image);
        tv_submit = (TextView) fa.findViewById(R.id.tv_submit);
        tv_count = (TextView) fa.findViewById(R.id.tv_count);
        et_feedback = (EditText) fa.findViewById(R.id.et_feedback);
        gv_image.setOnItemClickListener(this);
        tv_submit.setOnClickListener(this);
        et_feedback.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The remaining count uses the trimmed length. For example, eight letters followed
                // by two spaces shows 132 remaining.
                String trimmedStr = et_feedback.getText().toString().trim();
                if (trimmedStr != null) {
                    tv_count.setText("您还可以输入" + (140 - trimmedStr.length()) + "文字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_submit:
                submit();
                break;
            case R.id.ll_add:
                // The count argument is six minus the images already uploaded, so it is 4 after
                // two uploads. Request code 1002 is the one onActivityResult matches for picker
                // results.
                UIManager.showMulChoosePicDialog(this, 6-imagesUrl.size(), 1002, mPhotoUtils, 4, 3, 800, 600);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void submit() {
        // Submission is refused only when no image has been uploaded and VUtil.trView(et_feedback)
        // holds.
        if ((imagesUrl.size()==0)&& VUtil.trView(et_feedback)) {
            ToastManager.showShort(fa, "请输入反馈意见或意见图片");
            return;
        }
        // Request "100906" carries the text as content and the image URLs as a JSON array string,
        // for example ["u1","u2"]; the reply arrives in onSuccess.
        Map<String, String> paramsMap = DataHandler.getNewParameters("100906");
        paramsMap.put("content", VUtil.vtostr(et_feedback));
        paramsMap.put("fileUrls", JSON.toJSONString(imagesUrl));
        HttpRequestUtil.sendPostRequest(requen, paramsMap, fa, false, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored entirely, including those meant for
        // mPhotoUtils.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1002:
                    List<Uri> uriList = PicturePickerUtils.obtainResult(data);
                    if (uriList != null && uriList.size() > 0) {
                        // Each picked URI runs its own save-and-upload chain, so URLs are appended
                        // in the order their upload replies arrive.
                        for (Uri uri : uriList) {
                            String path = PhotoUtils.getPath(this, uri);
                            BitmapUtils.saveImage(this, path, new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    switch (msg.what) {
                                        case 1:
                                            DataHandler.sendUploadRequest(FeedbackActivity.this, false, new Handler() {
                                                @Override
                                                public void handleMessage(Message msg) {
                                                    super.handleMessage(msg);
                                                    try {
                                                        JSONObject obj = (JSONObject) msg.obj;
                                                        int error = JSONManager.getError(obj);
                                                        switch (error) {
                                                            case 1://上传成功
                                                                FeedBackBean mBean = com.alibaba.fastjson.JSONObject.parseObject(obj.toString(), FeedBackBean.class);
                                                                if (mBean != null) {
                                                                    List<String> fileUrls = mBean.getData().getFileUrls();
                                                                    imagesUrl.add(fileUrls.get(0));
                                                                    feedbackImageAdapter.notifyDataSetChanged();
                                                                }
                                                                break;
                                                            default:
                                                                ToastUtils.showShort("上传失败");
                                                                break;
                                                        }

                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }, msg.obj.toString(), "", BaseApplication.getInstance().getUser_2().getId());
                                            break;
                                    }
                                }
                            });
                        }
                    }
                    break;
                default:
                    // All other request codes go to PhotoUtils, which reports a finished image
                    // through onPhotoResult in initData.
                    mPhotoUtils.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Intent intent=new Intent(this, FeedBackImageBrowseActivity.class);
        Bundle picBundle = new Bundle();
        // The activity's imagesUrl list is passed through the extras, together with the tapped
        // cell index as the starting page.
        picBundle.putSerializable("images", (Serializable) imagesUrl);
        picBundle.putInt("position", position);
        intent.putExtras(picBundle);
        startActivity(intent);
        SensorsDataAutoTrackHelper.trackListView(parent, view, position);
    }

    @Override
    public void onSuccess(String optCode, JSONObject obj) {
        Map<String, Object> extras = new HashMap<String, Object>();
        // After a successful submit, the app switches to AccountInfomationActivity with type 10 in
        // the extras and closes this screen.
        extras.put("type", 10);
        UIManager.switcher(fa, AccountInfomationActivity.class, extras);
        finish();
    }

    @Override
    public void onFailure(Throwable error) {

    }
}
