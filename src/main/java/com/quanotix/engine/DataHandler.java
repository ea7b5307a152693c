/*
 * Builds and sends the app's server calls. A call starts as a map from getParameters holding the
 * OPT code, and callers add their own fields. sendPostRequest turns the map into a query-string
 * URL under DOMAIN, optionally shows a loading dialog, and queues a Volley POST; the reply goes
 * through JsonListener or JsonErrorListener to the caller's Handler. Uploads take a separate path
 * through UploadAsynTask. The class also checks connectivity, maps Volley failures to short
 * messages, and wraps a 3DES cipher whose key and IV come from string resources.
 */
package com.quanotix.engine;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Base64;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.quanotix.BaseApplication;
import com.quanotix.base.ServiceHost;
import com.quanotix.manager.ToastManager;
import com.quanotix.manager.UIManager;
import com.quanotix.slh.R;
import com.quanotix.utils.OptStrUtils;
import com.quanotix.utils.StatisticsUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;

/**
 * 服务器请求：参数、接口地址、POST/上传请求、网络状态、3DES加解密、请求错误提示。
 */
public class DataHandler {

    /**
     * 服务器地址（不带结尾的"/"），BaseApplication.onCreate 按 "service_host" 设置
     */
    public static String DOMAIN = ServiceHost.host_release;
    /**
     * 新版本APK的下载地址
     */
    public static String URL_DOWNURL = "";
    /**
     * 投资成功后置为true，详情页回到前台时据此刷新
     */
    public static boolean update = false;

    /**
     * Both paths are appended directly to DOMAIN, which is why DOMAIN must not end in a slash.
     */
    private static final String URL_SERVICES = "/app/services";
    private static final String URL_UPLOAD = "/app/upload";

    /**
     * 请求参数，只含操作码 OPT
     */
    public static Map<String, String> getParameters(String opt) {
        // A new HashMap on each call, so callers can add fields freely; its iteration order, and
        // so the order of the query string, is not fixed.
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("OPT", opt);
        return parameters;
    }

    /**
     * 请求参数，只含操作码 OPT
     */
    public static Map<String, String> getNewParameters(String opt) {
        // Returns exactly what getParameters returns.
        return getParameters(opt);
    }

    /**
     * 接口地址：DOMAIN/app/services?参数（UTF-8编码）
     */
    public static String getBuildUrl(Map<String, String> parameters) {
        // For example, OPT=4 and mobile="a b" give DOMAIN/app/services?OPT=4&mobile=a+b, with the
        // pairs in whatever order the map iterates.
        StringBuilder sb = new StringBuilder(DOMAIN + URL_SERVICES);
        // The first pair follows '?' and every later one '&'; an empty map gives the bare path
        // with no '?'.
        char sep = '?';
        for (Map.Entry<String, String> entry : parameters.entrySet()) {
            // A null value is sent as key= with an empty value, not as the text null.
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(sep).append(encode(entry.getKey())).append('=').append(encode(value));
            sep = '&';
        }
        return sb.toString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a standard charset on Java, so in practice this branch returns the raw text
            // only if the encoding lookup fails.
            return s;
        }
    }

    /**
     * 接口地址，同 getBuildUrl
     */
    public static String getBuildUrl2(Map<String, String> parameters) {
        return getBuildUrl(parameters);
    }

    /**
     * 发送POST请求，结果交给 JsonListener 处理后发到 handler
     *
     * @param showProgress 是否显示"加载中..."进度框
     * @param handError    是否处理服务器返回的错误码（提示msg等）
     */
    public static void sendPostRequest(RequestQueue requen, Map<String, String> parameters, Context ctx,
                                       Handler handler, boolean showProgress, boolean handError) {
        // The OPT code labels the start event passed to StatisticsUtils.httpRequest and is also
        // handed to both listeners.
        String optCode = parameters.get("OPT");
        Dialog dg = null;
        // No dialog is shown when offline or when showProgress is false, and dg then goes to the
        // listeners as null.
        if (isNetworkConnected(ctx) && showProgress) {
            dg = UIManager.getLoadingDialog(ctx, "加载中...");
            // The user can close the dialog with back but not by tapping outside it.
            dg.setCancelable(true);
            dg.setCanceledOnTouchOutside(false);
            dg.show();
        }
        StatisticsUtils.httpRequest(optCode, "requestStart", OptStrUtils.getStr(optCode) + "数据请求开始");
        JsonListener listener = new JsonListener(ctx, handler, optCode, dg, handError);
        JsonErrorListener errorListener = new JsonErrorListener(ctx, handler, dg, true, optCode);
        // All fields travel in the URL, and the request body is an empty string.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, getBuildUrl2(parameters), "",
                listener, errorListener);
        // Timeout 30 s with one retry; with multiplier 1.0 the retry's timeout grows to 30 + 30 =
        // 60 s, so a request can wait about 90 s in all before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        // Tagging with the Context lets the queue's cancelAll(ctx) drop every request made from
        // that screen.
        request.setTag(ctx);
        requen.add(request);
    }

    /**
     * 上传图片：multipart POST 到 DOMAIN/app/upload（imgFile、type、userId），返回的JSON发到 handler
     *
     * @param isTmp 是否为临时文件（上传方式相同）
     */
    public static void sendUploadRequest(Context ctx, boolean isTmp, Handler handler, String filePath,
                                         String type, String userId) {
        // The upload goes through UploadAsynTask, not the Volley queue; the execute arguments are
        // the URL, file path, type and user id, in that order.
        UploadAsynTask task = new UploadAsynTask(ctx);
        task.setHandler(handler);
        task.execute(DOMAIN + URL_UPLOAD, filePath, type, userId);
    }

    /**
     * 是否有可用的网络连接
     */
    public static boolean isNetworkConnected(Context context) {
        // A null context counts as offline.
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // getActiveNetworkInfo returns null when no network is active, which also counts as
            // offline.
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isConnected();
            }
        }
        return false;
    }

    /**
     * 3DES加密（DESede/CBC/PKCS5Padding），返回Base64文本；失败返回null
     */
    public static String encrypt3DES(String plainText) {
        try {
            Cipher cipher = getCipher(Cipher.ENCRYPT_MODE);
            // Encrypts the UTF-8 bytes and returns Base64 without line breaks; decrypt3DES
            // reverses both steps in the same way.
            byte[] data = cipher.doFinal(plainText.getBytes("UTF-8"));
            return Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, including a null input, yields null instead of an exception, so callers
            // must check the result.
            return null;
        }
    }

    /**
     * 3DES解密 encrypt3DES 的结果
     */
    public static String decrypt3DES(String encryptText) throws Exception {
        // Unlike encrypt3DES, any failure here, such as bad Base64 or wrong padding, is thrown to
        // the caller.
        Cipher cipher = getCipher(Cipher.DECRYPT_MODE);
        byte[] data = cipher.doFinal(Base64.decode(encryptText, Base64.NO_WRAP));
        return new String(data, "UTF-8");
    }

    private static Cipher getCipher(int mode) throws Exception {
        Context context = BaseApplication.getInstance();
        // Key and IV are read from string resources and used as UTF-8 bytes; init throws if the
        // key length does not suit DESede or the IV is not 8 bytes.
        String key = context.getString(R.string.des3_key);
        String iv = context.getString(R.string.des3_iv);
        // A Cipher holds state between calls, so a fresh one is made each time rather than shared.
        Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "DESede"),
                new IvParameterSpec(iv.getBytes("UTF-8")));
        return cipher;
    }

    /**
     * 请求失败时提示用户
     */
    public static void errorHandler(Context ctx, VolleyError error) {
        ToastManager.showShort(ctx, getErrorMsg(error));
    }

    /**
     * 请求失败的原因说明
     */
    public static String getErrorMsg(VolleyError error) {
        Throwable th = error.getCause();
        // Order matters: an error with no cause returns this first message before the TimeoutError
        // check is reached.
        if (th == null) {
            return "服务器维护中~";
        } else if (th instanceof ConnectException) {
            return "网络连接失败";
        } else if (th instanceof UnknownHostException) {
            return "网络异常,请检查网络";
        } else if (th instanceof JSONException) {
            return "数据解析有误";
        } else if (th instanceof SocketException) {
            // Reached only for a SocketException that is not a ConnectException, since that
            // subclass is caught earlier.
            return "服务器错误";
        } else if (error.getMessage() != null && error.getMessage().contains("TimeoutError")) {
            // Reached only when there is a cause that matches none of the types above and the
            // message contains TimeoutError.
            return "链接超时";
        }
        return "请求失败";
    }
}
