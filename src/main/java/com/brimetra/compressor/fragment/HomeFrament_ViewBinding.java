/*
 * Wires HomeFrament's views from the inflated layout. Each annotated field is looked up by id and
 * cast, and the three buttons get listeners that all call the same onClick, which branches on the
 * view id.
 */
package com.brimetra.compressor.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brimetra.compressor.R;
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton;

public class HomeFrament_ViewBinding implements Unbinder {
  public HomeFrament_ViewBinding(final HomeFrament target, View source) {
    // findRequiredView and findRequiredViewAsType throw when the id is missing or the view has
    // another type. A layout change therefore breaks binding at once instead of leaving a null
    // field to fail later.
    target.iv = Utils.findRequiredViewAsType(source, R.id.iv, "field 'iv'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.qib1, "field 'qib1' and method 'onClick'");
    target.qib1 = Utils.castView(view, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
    // DebouncingOnClickListener drops further clicks until the main thread has run its re-enable
    // post, so a double tap on qib1 cannot toggle the test twice in one go.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivwifi = Utils.findRequiredViewAsType(source, R.id.ivwifi, "field 'ivwifi'", ImageView.class);
    target.csbg = Utils.findRequiredViewAsType(source, R.id.csbg, "field 'csbg'", ImageView.class);
    target.dqsd = Utils.findRequiredViewAsType(source, R.id.dqsd, "field 'dqsd'", TextView.class);
    target.nowSpeed = Utils.findRequiredViewAsType(source, R.id.now_speed, "field 'nowSpeed'", TextView.class);
    target.xzsd = Utils.findRequiredViewAsType(source, R.id.xzsd, "field 'xzsd'", TextView.class);
    target.aveSpeed = Utils.findRequiredViewAsType(source, R.id.ave_speed, "field 'aveSpeed'", TextView.class);
    view = Utils.findRequiredView(source, R.id.qib2, "field 'qib2' and method 'onClick'");
    target.qib2 = Utils.castView(view, R.id.qib2, "field 'qib2'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qib3, "field 'qib3' and method 'onClick'");
    target.qib3 = Utils.castView(view, R.id.qib3, "field 'qib3'", QMUIAlphaImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  // The bound views go with the screen; nothing is held to release.
  @Override
  public void unbind() {
  }
}
