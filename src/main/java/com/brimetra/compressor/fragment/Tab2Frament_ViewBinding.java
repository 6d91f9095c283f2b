/*
 * Connects Tab2Frament's four display views and ten buttons from the layout. The display views get
 * only field assignments. Each button is stored in its field and given a debounced listener that
 * calls onClick, so the fragment's switch on the view id decides which entry is selected.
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
import com.qmuiteam.qmui.alpha.QMUIAlphaTextView;

public class Tab2Frament_ViewBinding implements Unbinder {
  public Tab2Frament_ViewBinding(final Tab2Frament target, View source) {
    // ivbg, iv1, tv1 and tv2 are bound without listeners. tv1 and tv2 must be set before the
    // fragment's init writes the storage text into them.
    target.ivbg = Utils.findRequiredViewAsType(source, R.id.ivbg, "field 'ivbg'", ImageView.class);
    target.iv1 = Utils.findRequiredViewAsType(source, R.id.iv1, "field 'iv1'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    View view;
    // findRequiredView fails binding if the id is absent. castView then checks that the same view
    // is a QMUIAlphaImageButton before storing it.
    view = Utils.findRequiredView(source, R.id.qib1, "field 'qib1' and method 'onClick'");
    target.qib1 = Utils.castView(view, R.id.qib1, "field 'qib1'", QMUIAlphaImageButton.class);
    // After one click, further clicks on any debounced view are dropped until the main thread runs
    // the re-enable post, so a double tap requests only one ad.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // qtv1 to qtv9 follow the same pattern, and onClick turns them into selections 2 to 10. Adding
    // a button needs both a binding block here and a case there.
    view = Utils.findRequiredView(source, R.id.qtv1, "field 'qtv1' and method 'onClick'");
    target.qtv1 = Utils.castView(view, R.id.qtv1, "field 'qtv1'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qtv2, "field 'qtv2' and method 'onClick'");
    target.qtv2 = Utils.castView(view, R.id.qtv2, "field 'qtv2'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // qtv3 leads to the network page that needs READ_PHONE_STATE. That permission is asked for
    // only after the ad, not at binding.
    view = Utils.findRequiredView(source, R.id.qtv3, "field 'qtv3' and method 'onClick'");
    target.qtv3 = Utils.castView(view, R.id.qtv3, "field 'qtv3'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qtv4, "field 'qtv4' and method 'onClick'");
    target.qtv4 = Utils.castView(view, R.id.qtv4, "field 'qtv4'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qtv5, "field 'qtv5' and method 'onClick'");
    target.qtv5 = Utils.castView(view, R.id.qtv5, "field 'qtv5'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qtv6, "field 'qtv6' and method 'onClick'");
    target.qtv6 = Utils.castView(view, R.id.qtv6, "field 'qtv6'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // qtv7 opens SpeedTestActivity after the ad rather than an InfoActivity page.
    view = Utils.findRequiredView(source, R.id.qtv7, "field 'qtv7' and method 'onClick'");
    target.qtv7 = Utils.castView(view, R.id.qtv7, "field 'qtv7'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qtv8, "field 'qtv8' and method 'onClick'");
    target.qtv8 = Utils.castView(view, R.id.qtv8, "field 'qtv8'", QMUIAlphaTextView.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // qtv9 is the last binding. It opens TestActivity, the same screen that HomeFrament's qib2
    // leads to.
    view = Utils.findRequiredView(source, R.id.qtv9, "field 'qtv9' and method 'onClick'");
    target.qtv9 = Utils.castView(view, R.id.qtv9, "field 'qtv9'", QMUIAlphaTextView.class);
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
