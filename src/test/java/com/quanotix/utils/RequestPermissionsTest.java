/*
 * Covers both paths of RequestPermissions.writeExternalStorage. When the storage permission is
 * already granted, the callback answers true at once and nothing is requested. When it is missing,
 * PERMISSIONS_STORAGE is requested. Only results that later arrive for REQUEST_EXTERNAL_STORAGE
 * are passed on to the callback, as false or true.
 */
package com.quanotix.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The storage permission that ReadPdfActivity asks for before it saves a PDF. */
@RunWith(RobolectricTestRunner.class)
public class RequestPermissionsTest {
    /**
     * Every answer given to the callback is appended here in order. JUnit builds a new test
     * instance for each method, so each test starts with an empty list.
     */
    private final List<Boolean> answers = new ArrayList<>();
    private final RequestPermissions.PermissionCallBack callBack = answers::add;

    @Test
    public void grantedPermissionAnswersAtOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestPermissions.writeExternalStorage(activity, callBack);
        assertEquals(List.of(true), answers);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void missingPermissionIsRequestedAndTheUsersAnswerIsPassedOn() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        RequestPermissions.writeExternalStorage(activity, callBack);
        // No answer is given until a permission result comes in.
        assertEquals(List.of(), answers);
        assertArrayEquals(RequestPermissions.PERMISSIONS_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        String[] asked = RequestPermissions.PERMISSIONS_STORAGE;
        RequestPermissions.onRequestPermissionsResult(RequestPermissions.REQUEST_EXTERNAL_STORAGE, asked,
                new int[]{PackageManager.PERMISSION_DENIED}, callBack);
        RequestPermissions.onRequestPermissionsResult(RequestPermissions.REQUEST_EXTERNAL_STORAGE, asked,
                new int[]{PackageManager.PERMISSION_GRANTED}, callBack);
        // A result with another request code (99) is not passed on, so only the denied and the
        // granted answers are recorded.
        RequestPermissions.onRequestPermissionsResult(99, asked,
                new int[]{PackageManager.PERMISSION_GRANTED}, callBack);
        assertEquals(List.of(false, true), answers);
    }
}
