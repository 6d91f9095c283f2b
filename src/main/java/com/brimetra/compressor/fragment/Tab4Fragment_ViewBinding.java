/*
 * Binding for Tab4Fragment: the constructor looks up topbar and list in the inflated view and
 * assigns them straight to the fragment's fields.
 */
package com.brimetra.compressor.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brimetra.compressor.R;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

/**
 * Both views are required, so binding fails at once if the layout lacks topbar or list.
 */
public class Tab4Fragment_ViewBinding implements Unbinder {
  public Tab4Fragment_ViewBinding(Tab4Fragment target, View source) {
    // The text names the field in the error raised when the view is missing or is of another type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", QMUITopBarLayout.class);
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
  }

  // The bound views go with the screen; nothing is held to release.
  @Override
  public void unbind() {
  }
}
