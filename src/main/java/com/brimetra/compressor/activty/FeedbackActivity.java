/*
 * Feedback screen: checks that the text box holds more than whitespace, then builds a plain-text
 * send intent with the app name in the subject and lets the user pick the app that sends it.
 */
package com.brimetra.compressor.activty;

import android.content.Intent;
import android.widget.EditText;

import com.brimetra.compressor.R;
import com.brimetra.compressor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * 意见反馈: hands the typed text to the apps that can send it.
 */
public class FeedbackActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle("意见反馈");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> finish());
        EditText content = findViewById(R.id.content);
        findViewById(R.id.send).setOnClickListener(v -> {
            String text = content.getText().toString().trim();
            // Because of the trim() above, a box holding only spaces or newlines counts as empty,
            // so nothing is sent.
            if (text.isEmpty()) {
                showErrorTip(topBar, "请输入反馈内容！");
                return;
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name) + "意见反馈");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            // Wrapping the intent in a chooser asks the user every time instead of going straight
            // to a default app.
            startActivity(Intent.createChooser(intent, "发送反馈"));
        });
    }
}
