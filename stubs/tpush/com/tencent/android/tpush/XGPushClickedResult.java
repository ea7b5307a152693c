/* Stand-in for the Tencent XG push SDK (not served by any registry): only the members this app calls. No push service is reached; results are computed on the device. */
package com.tencent.android.tpush;

// The notification a user opened the app from. The stand-in never has one.
public class XGPushClickedResult {
}
