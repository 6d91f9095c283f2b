/*
 * Ping screen: onClick reads the host and runs the system ping on a background thread, with the
 * count passed to start(). Each output line goes through showLine, which appends it on the UI
 * thread and scrolls to the end. Errors from ping share the same stream, and a failure to start it
 * shows the exception message.
 */
package com.brimetra.compressor.activty;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.brimetra.compressor.R;
import com.brimetra.compressor.ad.AdActivity;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Ping: sends count echo requests to the host typed in ip with the system's ping, and shows each
 * line it prints as it comes.
 */
public class NetUtilActivity extends AdActivity {
    /**
     * initView and onClick use these without null checks, so they must be set before initView
     * runs.
     */
    QMUITopBarLayout topBar;
    AppCompatEditText ip;
    TextView result;
    ScrollView scrollView;
    FrameLayout bannerView;

    public static void start(Context context, int count) {
        Intent intent = new Intent(context, NetUtilActivity.class);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_net_util;
    }

    @Override
    protected void initView() {
        topBar.setTitle("Ping");
        topBar.addLeftImageButton(R.mipmap.back_white_icon, R.id.topbar_right_btn).setOnClickListener(v -> finish());
        showAds(bannerView);
    }

    public void onClick(View view) {
        // getText() can be null on this view; that case is treated like an empty box.
        String host = ip.getText() == null ? "" : ip.getText().toString().trim();
        if (host.isEmpty()) {
            showErrorTip(topBar, "请输入IP地址或域名！");
            return;
        }
        // Falls back to 3 when the screen was opened without going through start().
        int count = getIntent().getIntExtra("count", 3);
        // Clears the previous run's output before the new thread starts writing.
        result.setText("");
        new Thread(() -> {
            try {
                // Count 4 runs ping with -c 4 and the host. redirectErrorStream(true) merges the
                // error output into the stream read below.
                Process process = new ProcessBuilder("ping", "-c", String.valueOf(count), host)
                        .redirectErrorStream(true).start();
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                // readLine blocks until ping prints a line or exits; null marks the end of its
                // output.
                for (String line; (line = reader.readLine()) != null; ) {
                    showLine(line);
                }
            } catch (IOException e) {
                showLine(e.getMessage());
            }
        }).start();
    }

    private void showLine(String line) {
        runOnUiThread(() -> {
            result.append(line + "\n");
            // The scroll is posted so it runs after the appended text has been laid out; scrolling
            // at once can stop short of the last line.
            scrollView.post(() -> scrollView.fullScroll(View.FOCUS_DOWN));
        });
    }
}
