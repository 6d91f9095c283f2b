/*
 * Main screen with five tab fragments kept in one array for the activity's life. Each child of the
 * bottom bar switches to the fragment at its own index. showTab hides the current fragment, then
 * adds or shows the chosen one in a single transaction, recolors the labels, records the index and
 * finally notifies the fragment. Back presses go to the third tab first.
 */
package com.brimetra.compressor.activty;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.brimetra.compressor.R;
import com.brimetra.compressor.base.BaseActivity;
import com.brimetra.compressor.base.BaseFragment;
import com.brimetra.compressor.fragment.HomeFrament;
import com.brimetra.compressor.fragment.SettingFragment;
import com.brimetra.compressor.fragment.Tab2Frament;
import com.brimetra.compressor.fragment.Tab3Frament;
import com.brimetra.compressor.fragment.Tab4Fragment;

/**
 * The main screen: five tabs switched by the bottom bar. A tab is added the first time it is shown.
 */
public class LauncherActivity extends BaseActivity {
    /**
     * The order must match the order of the bar's children, since a child's index picks the
     * fragment.
     */
    private final BaseFragment[] tabs = {new HomeFrament(), new Tab2Frament(), new Tab3Frament(),
            new Tab4Fragment(), new SettingFragment()};
    /**
     * Stays -1 until the first showTab, so nothing is hidden on that call.
     */
    private int current = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initView() {
        ViewGroup bar = findViewById(R.id.tab_bar);
        for (int i = 0; i < bar.getChildCount(); i++) {
            final int index = i;
            bar.getChildAt(i).setOnClickListener(v -> showTab(index));
        }
        showTab(0);
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(tabs[current]);
        }
        if (tabs[index].isAdded()) {
            transaction.show(tabs[index]);
        } else {
            transaction.add(R.id.tab_content, tabs[index]);
        }
        // commitNow applies the change before returning, so isAdded() is already true when the
        // same tab is chosen again.
        transaction.commitNow();
        ViewGroup bar = findViewById(R.id.tab_bar);
        // Every child of the bar is cast to TextView; the chosen one gets the primary color and
        // the rest get the normal text color.
        for (int i = 0; i < bar.getChildCount(); i++) {
            ((TextView) bar.getChildAt(i)).setTextColor(getColor(i == index ? R.color.primary : R.color.text));
        }
        current = index;
        tabs[index].onFragmentShown();
    }

    @Override
    protected void handleBackPressed() {
        // The press is taken only when the visible tab is a Tab3Frament and its goBack() returns
        // true; otherwise the normal back runs.
        if (tabs[current] instanceof Tab3Frament && ((Tab3Frament) tabs[current]).goBack()) {
            return;
        }
        super.handleBackPressed();
    }
}
