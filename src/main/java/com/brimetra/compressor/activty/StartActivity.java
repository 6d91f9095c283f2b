/*
 * Entry screen that gates the launcher behind the privacy dialog. PrivacyDialogHelper.showIfNeeded
 * reports whether it showed the dialog, and the listener acts on the user's choice.
 */
package com.brimetra.compressor.activty;

import android.content.Intent;

import com.brimetra.compressor.R;
import com.brimetra.compressor.base.BaseActivity;
import com.brimetra.compressor.view.PrivacyDialogHelper;

public class StartActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_start_ui;
    }

    @Override
    protected void initView() {
        boolean showDialog = PrivacyDialogHelper.showIfNeeded(this, new PrivacyDialogHelper.PrivacyDialogListener() {
            @Override
            public void onAgree() {
                Intent intent = new Intent(StartActivity.this.context, LauncherActivity.class);
                StartActivity.this.startActivity(intent);
                StartActivity.this.finish();
            }

            @Override
            public void onDisagree() {
                StartActivity.this.finish();
            }
        });

        // With no dialog shown, the screen goes straight to LauncherActivity and finishes so back
        // does not return here. With a dialog, the listener does the same on agree and only
        // finishes on disagree.
        if (!showDialog) {
            Intent intent = new Intent(this, LauncherActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
