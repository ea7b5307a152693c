/*
 * Uploads one file as a multipart POST off the main thread and passes the JSON reply to an
 * optional Handler. execute takes positional strings: [0] the URL, [1] the local file path, [2]
 * the "type" value and an optional [3] for "userId". onPreExecute shows a blocking loading dialog.
 * doInBackground joins the reply text, and onPostExecute turns that text into a Handler message.
 */
package com.quanotix.engine;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quanotix.manager.L;
import com.quanotix.manager.UIManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadAsynTask extends AsyncTask<String, Void, String> {
    private Context ct;
    private Dialog dg = null;
    private Handler hand;

    public UploadAsynTask(Context ctx) {
        ct = ctx;
    }

    /**
     * Optional, but it must be set before the task finishes, or the result is dropped without a
     * message.
     */
    public void setHandler(Handler hand) {
        this.hand = hand;
    }

    @Override
    protected void onPreExecute() {
        dg = UIManager.getLoadingDialog(ct, "上传中...");
        dg.setCancelable(false);
        dg.setCanceledOnTouchOutside(false);
        dg.show();


    }


    @Override
    protected String doInBackground(String... path) {


        StringBuilder sb = new StringBuilder();
        try {
            // With fewer than three arguments, or an unreadable file, the code throws inside the
            // try, and the task returns an empty string.
            FileInputStream is = new FileInputStream(path[1]);
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost postRequest = new HttpPost(path[0]);
            // The whole file is held in memory before sending, so its size is bounded by available
            // heap.
            byte[] data = IOUtils.toByteArray(is);
            // For "/sdcard/a/b.jpg" this gives "b.jpg". A path without a slash stays whole,
            // because lastIndexOf returns -1 and the substring starts at 0.
            String s = path[1].substring(path[1].lastIndexOf("/") + 1);
            ByteArrayBody byteFile = new ByteArrayBody(data, s + "");
            StringBody sb1 = new StringBody(path[2]);

            MultipartEntity multipartContent = new MultipartEntity();
            multipartContent.addPart("imgFile", byteFile);
            multipartContent.addPart("type", sb1);
            // Only exactly four arguments add "userId", and any further arguments are ignored.
            if (path.length == 4) {
                StringBody sb2 = new StringBody(path[3]);

                multipartContent.addPart("userId", sb2);
            }
            postRequest.setEntity(multipartContent);
            HttpResponse response = httpClient.execute(postRequest);

            BufferedReader buff = new BufferedReader(new InputStreamReader(
                    response.getEntity().getContent()));
            // readLine drops line breaks, so a multi-line reply is joined into one line. That
            // still parses as JSON because line breaks there are only whitespace.
            while (true) {
                String temp = buff.readLine();
                if (temp == null) {
                    break;
                } else {
                    sb.append(temp);
                }
            }
            buff.close();
            dg.dismiss();
            L.d("*** " + sb.toString());
        } catch (Exception e) {
            // the loading dialog is not cancelable, so close it on failure too
            dg.dismiss();
        }
        // After a failure this is whatever was read so far, often empty, which onPostExecute
        // reports as an empty JSONObject.
        return sb.toString();
    }

    @Override
    protected void onPostExecute(String result) {
        // Empty or non-JSON results send an empty JSON object, which has no error code, so the
        // handler hears of a failed upload too. Every message has what 0.
        if (!TextUtils.isEmpty(result)) {
            if (hand != null) {
                try {
                    JSONObject response = new JSONObject(result);
                    Message m = new Message();
                    m.obj = response;
                    hand.sendMessage(m);
                } catch (JSONException e) {
                    hand.sendMessage(hand.obtainMessage(0, new JSONObject()));
                }
            }
        } else if (hand != null) {
            hand.sendMessage(hand.obtainMessage(0, new JSONObject()));
        }

    }
}
