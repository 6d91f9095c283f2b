/*
 * Wires a NetUtilActivity to its inflated layout: the constructor looks up each required view by
 * id, casts it to the field's type and stores it on the target, then hooks the start button to the
 * activity's onClick. A missing or wrongly typed view throws while the constructor runs, so the
 * layout must contain every id listed here.
 */
package com.brimetra.compressor.activty;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimetra.compressor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class NetUtilActivity_ViewBinding implements Unbinder {
    public NetUtilActivity_ViewBinding(final NetUtilActivity target, View source) {
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
        target.ip = Utils.findRequiredViewAsType(source, R.id.ip, "field 'ip'", AppCompatEditText.class);
        target.result = Utils.findRequiredViewAsType(source, R.id.result, "field 'result'", TextView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        target.bannerView = Utils.findRequiredViewAsType(source, R.id.bannerView, "field 'bannerView'", FrameLayout.class);
        // The start button has no field; only its click is bound, and the debouncing listener
        // filters rapid repeat clicks before forwarding to target.onClick.
        Utils.findRequiredView(source, R.id.start, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    // The bound views go with the screen; nothing is held to release.
    @Override
    public void unbind() {
    }
}
