/*
 * Binds SpeedTestActivity's views by id onto its fields and routes start-button clicks to its
 * onClick. Every lookup is required, so a missing id or a wrong view type throws here. The
 * activity reads all these fields in initView, the handler and onClick.
 */
package com.brimetra.compressor.activty;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimetra.compressor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SpeedTestActivity_ViewBinding implements Unbinder {
    public SpeedTestActivity_ViewBinding(final SpeedTestActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.upSpeed = Utils.findRequiredViewAsType(source, R.id.upSpeed, "field 'upSpeed'", TextView.class);
        target.downSpeed = Utils.findRequiredViewAsType(source, R.id.downSpeed, "field 'downSpeed'", TextView.class);
        target.curSpeed = Utils.findRequiredViewAsType(source, R.id.curSpeed, "field 'curSpeed'", TextView.class);
        target.index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", ImageView.class);
        // The start button is both a field and a click target, so it is looked up once as a plain
        // View, cast for the field, and the same view receives the listener.
        View startView = Utils.findRequiredView(source, R.id.startBtn, "field 'startBtn' and method 'onClick'");
        target.startBtn = Utils.castView(startView, R.id.startBtn, "field 'startBtn'", Button.class);
        // The debouncing listener filters rapid repeat taps. This matters here because each tap
        // toggles the test between start and stop.
        startView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        target.pan = Utils.findRequiredViewAsType(source, R.id.pan, "field 'pan'", ImageView.class);
        target.unit = Utils.findRequiredViewAsType(source, R.id.unit, "field 'unit'", TextView.class);
        target.infoLayout = Utils.findRequiredViewAsType(source, R.id.infoLayout, "field 'infoLayout'", LinearLayout.class);
    }

    // The bound views go with the screen; nothing is held to release.
    @Override
    public void unbind() {
    }
}
