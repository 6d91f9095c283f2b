/*
 * Sets the top bar title on setup. The RecyclerView is bound, but this class attaches no adapter
 * to it.
 */
package com.brimetra.compressor.fragment;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.brimetra.compressor.R;
import com.brimetra.compressor.ad.AdFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class Tab4Fragment extends AdFragment {
    @BindView(R.id.topbar)
    QMUITopBarLayout topbar;
    @BindView(R.id.list)
    RecyclerView list;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_tab4;
    }

    @Override
    protected void init() {
        topbar.setTitle("语录");

    }

    /**
     * Left empty, so a finished ad triggers no action on this tab.
     */
    @Override
    protected void onAdFinished() {

    }
}
