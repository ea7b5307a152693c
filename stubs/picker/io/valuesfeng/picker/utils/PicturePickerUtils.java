/*
 * Stand-in for the io.valuesfeng picture picker (not served by any registry): only the member
 * this app calls. The app picks pictures with the system's picker (UIManager.showMulChoosePicDialog),
 * which returns several as the result Intent's ClipData and one as its data URI; obtainResult reads both.
 */
package io.valuesfeng.picker.utils;

import java.util.ArrayList;
import java.util.List;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

public class PicturePickerUtils {

    private PicturePickerUtils() {
    }

    // Gives an empty list when there is no result Intent or it carries no pictures.
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
