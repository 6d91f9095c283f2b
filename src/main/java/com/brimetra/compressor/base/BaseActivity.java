/*
 * Base for screens. onCreate stores the activity in context, sets the layout, binds views with
 * ButterKnife and only then calls initView, so bound fields are ready there. Back presses go
 * through handleBackPressed, and showErrorTip shows a failure tip that closes by itself.
 */
package com.brimetra.compressor.base;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Shows getLayoutId(), binds the views, then calls initView().
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected BaseActivity context;

    protected abstract int getLayoutId();

    protected abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(getLayoutId());
        // Must come after setContentView, since binding looks up views in the layout just set.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    public void onBackPressed() {
        handleBackPressed();
    }

    /**
     * The normal back, unless a subclass takes it.
     */
    protected void handleBackPressed() {
        super.onBackPressed();
    }

    /**
     * A short tip with a failure icon that closes by itself.
     */
    protected void showErrorTip(View view, String message) {
        QMUITipDialog tip = new QMUITipDialog.Builder(this)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_FAIL)
                .setTipWord(message)
                .create();
        tip.show();
        // The view only supplies the handler that dismisses the tip after 1500 ms.
        view.postDelayed(tip::dismiss, 1500);
    }
}
