/*
 * Shows the settings tab under a top bar titled in init. Tapping a row opens the privacy page in
 * one of two modes or opens the feedback screen.
 */
package com.brimetra.compressor.fragment;

import android.content.Intent;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.brimetra.compressor.R;
import com.brimetra.compressor.activty.FeedbackActivity;
import com.brimetra.compressor.activty.PrivacyActivity;
import com.brimetra.compressor.base.BaseFragment;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

public class SettingFragment extends BaseFragment {

    @BindView(R.id.topbar)
    QMUITopBarLayout topBar;

    @Override
    protected int getLayoutId() {

        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void init() {
        // topBar is filled by the view binding, so this needs the binding to have run first;
        // otherwise the field is null.
        topBar.setTitle("我的");
    }

    @OnClick
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.layoutPrivacy:
                // The two rows share PrivacyActivity and differ only in the 0 or 1 passed to it.
                PrivacyActivity.start(getContext(),0);
                break;
            case R.id.policy:
                PrivacyActivity.start(getContext(),1);
                break;
            case R.id.feedback://意见反馈
                startActivity(new Intent(getActivity(),FeedbackActivity.class));
                break;


        }


    }


}
