/*
 * Stand-in for the io.valuesfeng picture picker (not served by any registry): only the member
 * this app calls. The picker's result Intent carries the chosen pictures as an
 * ArrayList<Uri> Parcelable extra named "extra_result_selection"
 * (intent.putParcelableArrayListExtra("extra_result_selection", uris)); obtainResult reads it.
 */
package io.valuesfeng.picker.utils;

import java.util.ArrayList;
import java.util.List;

import android.content.Intent;
import android.net.Uri;

public class PicturePickerUtils {

    private static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private PicturePickerUtils() {
    }

    // Gives an empty list when there is no result Intent or it carries no pictures.
    @SuppressWarnings("deprecation")
    public static List<Uri> obtainResult(Intent data) {
        if (data == null) {
            return new ArrayList<Uri>();
        }
        ArrayList<Uri> uris = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        return uris != null ? uris : new ArrayList<Uri>();
    }
}
