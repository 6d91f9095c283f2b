/*
 * Base for tab fragments. onCreateView records the host activity and inflates the layout;
 * onViewCreated binds the views and runs init. It also keeps at most one loading dialog open at a
 * time and forwards error tips to the host BaseActivity.
 */
package com.brimetra.compressor.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import butterknife.ButterKnife;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;

/**
 * Inflates getLayoutId(), binds the views, then calls init() once the view exists.
 */
public abstract class BaseFragment extends Fragment {
    protected FragmentActivity activity;
    private QMUITipDialog loading;

    protected abstract int getLayoutId();

    protected abstract void init();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        activity = requireActivity();
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        init();
    }

    /**
     * Called each time the launcher shows this tab.
     */
    public void onFragmentShown() {
    }

    public boolean isFragmentVisible() {
        // Returns false while the launcher keeps this tab hidden, even though the tab stays added.
        return isAdded() && !isHidden();
    }

    /**
     * Casts the host, so the host must be a BaseActivity or this throws ClassCastException.
     */
    protected void showErrorTip(View view, String message) {
        ((BaseActivity) activity).showErrorTip(view, message);
    }

    protected void showLoading(String message) {
        // Closes any dialog still open, so a second call does not leave the first one on screen.
        hideLoading();
        loading = new QMUITipDialog.Builder(activity)
                .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                .setTipWord(message)
                .create();
        loading.show();
    }

    protected void hideLoading() {
        if (loading != null) {
            loading.dismiss();
            loading = null;
        }
    }
}
