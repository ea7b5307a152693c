/*
 * Drives the hidden H5 entry from the more screen. An empty form is refused at its first field, a
 * form missing only the platform number is refused at that field, and a full form opens the H5
 * page, whose URL and JavaScript bridge are then read through Robolectric's WebView shadow.
 */
package com.quanotix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.quanotix.AppTest;
import com.quanotix.slh.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The hidden H5 test entry of "更多": its form's checks, then the H5 page with the data it hands the page. */
@RunWith(RobolectricTestRunner.class)
public class H5EntryTest extends AppTest {
    @Test
    public void h5EntryChecksItsFormAndHandsItsDataToThePage() {
        AccountMoreActivity more = Robolectric.buildActivity(AccountMoreActivity.class, new Intent()).setup().get();
        View row = more.findViewById(R.id.rl_custom_H5);
        assertEquals(View.GONE, row.getVisibility());
        // performClick fires the listener even though the row is GONE, which is how the test
        // reaches the hidden entry.
        row.performClick();
        AccountMoreH5IntoActivity entry = next(AccountMoreH5IntoActivity.class);

        entry.findViewById(R.id.rl_update).performClick();
        assertEquals("请输入流水号", ShadowToast.getTextOfLatestToast());
        // Each field gets "T" plus its resource id, so every value differs and the bill id's value
        // can be looked for in the bridge data later.
        int[] fields = {R.id.et_billId, R.id.et_money, R.id.et_pro, R.id.et_name, R.id.et_userId, R.id.et_idcard,
                R.id.et_parentcode, R.id.et_parentfrom};
        for (int field : fields) {
            ((EditText) entry.findViewById(field)).setText("T" + field);
        }
        ((EditText) entry.findViewById(R.id.et_parentfrom)).setText("");
        entry.findViewById(R.id.rl_update).performClick();
        assertEquals("请输入partnerPlatformNo", ShadowToast.getTextOfLatestToast());
        ((EditText) entry.findViewById(R.id.et_parentfrom)).setText("SLH001");
        entry.findViewById(R.id.rl_update).performClick();

        H5APPTest page = next(H5APPTest.class);
        WebView web = page.findViewById(R.id.web_main);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:") && url.endsWith("/p2passet/index.html#/home"));
        // The shadow WebView runs nothing, so onPageStarted is called by hand to give the page's
        // client its start callback before the bridge is read.
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        String data = ((H5APPTest.LoginToJs) shadowOf(web).getJavascriptInterface("loginAction")).fromAppData();
        assertTrue(data, data.contains("SLH001") && data.contains("T" + R.id.et_billId));
    }
}
