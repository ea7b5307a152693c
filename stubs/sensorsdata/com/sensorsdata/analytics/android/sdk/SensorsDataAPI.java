/* Stand-in for the Sensors Analytics SDK (not served by any registry): only the members this app calls; it records nothing and sends nothing. */
package com.sensorsdata.analytics.android.sdk;

import java.util.UUID;

import org.json.JSONObject;

public class SensorsDataAPI {

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    // One id per process, standing in for the id the SDK would give an anonymous device.
    private final String anonymousId = UUID.randomUUID().toString();

    private SensorsDataAPI() {
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void track(String eventName, JSONObject properties) {
    }

    public void trackTimerStart(String eventName) {
    }

    public void trackTimerEnd(String eventName, JSONObject properties) {
    }

    public void trackViewScreen(String url, JSONObject properties) {
    }

    public void profileSet(JSONObject properties) {
    }

    public void registerSuperProperties(JSONObject superProperties) {
    }

    public void login(String loginId) {
    }

    public void logout() {
    }

    public String getAnonymousId() {
        return anonymousId;
    }
}
