/*
 * Static entry points that build, configure and show the library's dialogs. The loading HUD is
 * kept in one static field, so only one can be open at a time: showLoading does nothing while one
 * exists, and hideLoading dismisses it and clears the field so the next showLoading can create a
 * new one. Every other method creates a fresh dialog on each call, chains its options and listener
 * setters, then shows it. The process and content-view variants return the dialog, so the caller
 * holds the only reference and must dismiss it itself.
 */
package com.fenrivan.view.helper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.fenrivan.view.dialog.ConfirmDialog;
import com.fenrivan.view.dialog.DatePicker;
import com.fenrivan.view.dialog.PopSelectDialog;
import com.fenrivan.view.dialog.ProcessDialog;
import com.fenrivan.view.dialog.ProcessHUD;
import com.fenrivan.view.dialog.PwdInputDialog;
import com.fenrivan.view.dialog.ShowContentView;
import com.fenrivan.view.dialog.ShowViewDialog;

public class DialogHelper {
    /**
     * Null means no loading HUD is open; the field is shared by every caller in the process.
     */
    private static Dialog dialog;


    public static void showLoading(Context context, String text){
        // A second call before hideLoading returns here, so the first HUD and its text stay and
        // the new text is dropped.
        if (dialog != null){
            return;
        }
        dialog = new ProcessHUD(context).setText(text);
        dialog.show();
    }

    public static void hideLoading(){
        if (dialog != null){
            dialog.dismiss();
            // Clearing the field is what lets the next showLoading build a new HUD; dismissing
            // alone would leave the guard above blocking it.
            dialog = null;
        }
    }

    public static void showPopSelect(Context context, String[] arr, PopSelectDialog.OnSelectListener listener){
        new PopSelectDialog(context)
                .setArray(arr)
                .setOnSelectListener(listener).show();
    }

    public static void showConfirm(Context context, ConfirmDialog.Options options, ConfirmDialog.OnSelectListener listener){
        new ConfirmDialog(context).setOptions(options).setOnSelectListener(listener).show();
    }

    public static void showViewDialog(Context context, ShowViewDialog.Options options, ConfirmDialog.OnSelectListener listener){
        new ShowViewDialog(context).setOptions(options).setOnSelectListener(listener).show();
    }

    public static void showPwdInput(Context context, PwdInputDialog.PwdInputListener listener){
        new PwdInputDialog(context).setPwdInputListener(listener).show();
    }

    public static void showPwdInputWithBox(Context context, PwdInputDialog.PwdNoInputListener listener){
        new PwdInputDialog(context).setPwdNoInputListener(listener).show();
    }

    public static void showDatePicker(Context context, DatePicker.Option option, DatePicker.OnSelectDateListener listener){
        new DatePicker(context)
                .setOnSelectDateListener(listener)
                .setOption(option)
                .show();
    }

    /**
     * This dialog is not tracked in the static field, so hideLoading does not close it.
     */
    public static ProcessDialog showProcessDialog(Context context, String msg){
        ProcessDialog dialog = new ProcessDialog(context);
        dialog.setText(msg);
        dialog.show();
        return dialog;
    }

    public static ShowContentView showContentViewDialog(Context context, View contentView, View btnView){
        ShowContentView dialog = new ShowContentView(context);
        dialog.setDialogView(contentView, btnView);
        dialog.show();
        return dialog;
    }

    public static ShowContentView showContentViewDialog(Context context, View contentView, View btnView, ShowContentView.OnHideListener listener){
        ShowContentView dialog = new ShowContentView(context);
        dialog.setOnHideListener(listener);
        dialog.setDialogView(contentView, btnView);
        dialog.show();
        return dialog;
    }
}
