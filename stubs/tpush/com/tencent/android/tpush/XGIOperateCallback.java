/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. No push service is reached; results are computed on the device. */
package com.tencent.android.tpush;

public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
