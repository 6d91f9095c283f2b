/*
 * Binds PrivacyActivity's WebView and top bar from the inflated layout by id, casting each to its
 * field's type; a missing or mistyped view throws while the constructor runs.
 */
package com.brimetra.compressor.activty;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimetra.compressor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class PrivacyActivity_ViewBinding implements Unbinder {
    public PrivacyActivity_ViewBinding(PrivacyActivity target, View source) {
        target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
        target.topBar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topBar'", QMUITopBarLayout.class);
    }

    // The bound views go with the screen; nothing is held to release.
    @Override
    public void unbind() {
    }
}
