/*
 * Builds and shows a bottom action-sheet dialog that lists ValueSet items in a RecyclerView. Item
 * clicks go straight to DialogListAdapter's listener, and the cancel button only invokes the
 * callback. The dialog comes back already shown, and the caller owns dismissing it.
 */
package com.quanotix.utils;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.quanotix.adapter.DialogListAdapter;
import com.quanotix.bean.ValueSet;
import com.quanotix.slh.R;

import java.util.ArrayList;

/**
 * 底部弹出的列表选择框（ValueSet 列表）。
 */
public class DialogUtils {

    /** "取消"的回调 */
    public interface OnCancleClickListener {
        void onClick();
    }

    /**
     * 显示列表选择框并返回它；点"取消"回调 cancleListener，点某一项回调 itemListener
     */
    public static Dialog showListDialog(Activity act, String title, ArrayList<ValueSet> list,
                                        final OnCancleClickListener cancleListener,
                                        DialogListAdapter.OnItemClickListener itemListener) {
        Dialog dialog = new Dialog(act, R.style.action_share);
        dialog.setContentView(R.layout.dialog_list);
        Window window = dialog.getWindow();
        // Bottom gravity, full width and wrap-content height together make the window sit as a
        // sheet along the bottom edge of the screen.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.action_sheet_animation);

        ((TextView) dialog.findViewById(R.id.tv_dialog_title)).setText(title);
        RecyclerView rv = (RecyclerView) dialog.findViewById(R.id.rv_dialog_list);
        rv.setLayoutManager(new LinearLayoutManager(act));
        rv.setAdapter(new DialogListAdapter(act, list, itemListener));
        dialog.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing cancel never dismisses the dialog by itself, so the callback should
                // dismiss the returned dialog. With a null listener the click does nothing.
                if (cancleListener != null) {
                    cancleListener.onClick();
                }
            }
        });
        dialog.show();
        return dialog;
    }
}
