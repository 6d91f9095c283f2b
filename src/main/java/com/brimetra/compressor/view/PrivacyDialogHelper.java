/*
 * Consent dialog: showIfNeeded returns false at once when the agreed flag is stored. Otherwise it
 * shows a dialog that cannot be cancelled, whose two buttons dismiss it and call the listener.
 */
package com.brimetra.compressor.view;

import android.app.Activity;
import android.content.SharedPreferences;

import com.brimetra.compressor.R;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

/**
 * The privacy consent dialog shown on the first start, until the user agrees.
 */
public class PrivacyDialogHelper {
    private static final String PREFS = "privacy";
    private static final String AGREED = "agreed";

    public interface PrivacyDialogListener {
        void onAgree();

        void onDisagree();
    }

    /**
     * Returns whether the dialog was shown.
     */
    public static boolean showIfNeeded(Activity activity, PrivacyDialogListener listener) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        if (prefs.getBoolean(AGREED, false)) {
            return false;
        }
        // Neither back nor a tap outside closes it, so the two buttons are the only way out.
        new QMUIDialog.MessageDialogBuilder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("感谢您使用" + activity.getString(R.string.app_name)
                        + "！请您阅读并同意《用户协议》和《隐私政策》后开始使用。")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addAction("不同意", (dialog, index) -> {
                    dialog.dismiss();
                    // The flag stays unset, so the dialog comes back on the next call.
                    listener.onDisagree();
                })
                .addAction("同意", (dialog, index) -> {
                    // apply() writes in the background, but later reads in this process already
                    // see the flag.
                    prefs.edit().putBoolean(AGREED, true).apply();
                    dialog.dismiss();
                    listener.onAgree();
                })
                .show();
        // The listener is called later, from a button, never before this returns.
        return true;
    }
}
