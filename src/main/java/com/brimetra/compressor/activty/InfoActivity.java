/*
 * Generic text screen: start() packs a title and a text into the intent, and initView reads both
 * back by the same keys to fill the top bar and the single text view.
 */
package com.brimetra.compressor.activty;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.brimetra.compressor.R;
import com.brimetra.compressor.base.BaseActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Shows one phone-information text under its title.
 */
public class InfoActivity extends BaseActivity {

    /**
     * The keys title and info must match the ones initView reads; a missing extra comes back as
     * null.
     */
    public static void start(Context context, String title, String info) {
        Intent intent = new Intent(context, InfoActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("info", info);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_info;
    }

    @Override
    protected void initView() {
        QMUITopBarLayout topBar = findViewById(R.id.topbar);
        topBar.setTitle(getIntent().getStringExtra("title"));
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.info)).setText(getIntent().getStringExtra("info"));
    }
}
