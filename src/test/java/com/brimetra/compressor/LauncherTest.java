/*
 * Robolectric tests of the main screen: which tab fragment shows, going up a folder on back in the
 * third tab, the ad gate on the qib2 view, a banner load that returns no ads, and the dislike
 * dialog. Each test opens its activity through the shared base class and calls idle() between a
 * tap and the check that follows it. shownTab is the common probe for which tab is up.
 */
package com.brimetra.compressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brimetra.compressor.activty.LauncherActivity;
import com.brimetra.compressor.activty.TestActivity;
import com.brimetra.compressor.ad.AdConfig;
import com.brimetra.compressor.ad.AdManager;
import com.brimetra.compressor.ad.DislikeDialog;
import com.brimetra.compressor.fragment.HomeFrament;
import com.brimetra.compressor.fragment.SettingFragment;
import com.brimetra.compressor.fragment.Tab2Frament;
import com.brimetra.compressor.fragment.Tab3Frament;
import com.brimetra.compressor.fragment.Tab4Fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdNative;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LauncherTest extends AppTest {
    /**
     * Returns null when every fragment is hidden, so a caller that then calls getClass or getView
     * on the result fails with a NullPointerException rather than an assertion.
     */
    private static Fragment shownTab(LauncherActivity launcher) {
        Fragment shown = null;
        for (Fragment tab : launcher.getSupportFragmentManager().getFragments()) {
            if (!tab.isHidden()) {
                // Fails on the second visible fragment found, so a switch that leaves the old tab
                // showing is caught here.
                assertNull("two tabs show", shown);
                shown = tab;
            }
        }
        return shown;
    }

    @Test
    public void showsHomeFirstAndSwitchesAmongTheFiveTabs() {
        LauncherActivity launcher = open(LauncherActivity.class);
        assertTrue(shownTab(launcher) instanceof HomeFrament);
        ViewGroup bar = launcher.findViewById(R.id.tab_bar);
        // Child i of tab_bar must show tabs[i]; the other tests rely on this order, with
        // Tab3Frament at index 2 and SettingFragment at index 4.
        Class<?>[] tabs = {HomeFrament.class, Tab2Frament.class, Tab3Frament.class, Tab4Fragment.class, SettingFragment.class};
        // Clicks from the last child back to the first, so each click lands on a tab other than
        // the one showing and the loop ends on Home again.
        for (int i = tabs.length - 1; i >= 0; i--) {
            bar.getChildAt(i).performClick();
            idle();
            assertEquals(tabs[i], shownTab(launcher).getClass());
        }
    }

    @Test
    public void backOnTheFileTabGoesUpAFolderBeforeLeaving() {
        // Grants all-files access and makes docs/inner under root, so the first row of the third
        // tab's list is the folder docs, which holds a folder of its own.
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
        new File(root, "docs/inner").mkdirs();
        LauncherActivity launcher = open(LauncherActivity.class);
        ((ViewGroup) launcher.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        idle();
        View tab = shownTab(launcher).getView();
        RecyclerView list = tab.findViewById(R.id.recycler_home);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        TextView folder = tab.findViewById(R.id.tv_home_folder);
        // Inside a folder the header holds a fixed label, a line break and the folder path, here
        // the label then root/docs; at root, as checked below, it holds the bare path.
        assertEquals("返回上一级\n" + new File(root, "docs").getPath(), folder.getText().toString());

        // The first back goes up from docs to root and keeps the activity open; only a back at
        // root finishes it.
        launcher.onBackPressed();
        assertEquals(root.getPath(), folder.getText().toString());
        assertFalse(launcher.isFinishing());
        launcher.onBackPressed();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void adGateAsksFirstThenOpensTheScreenAndLaterTapsOpenAtOnce() {
        LauncherActivity launcher = open(LauncherActivity.class);
        View securityCheck = launcher.findViewById(R.id.qib2);
        // The first tap brings up a prompt, and its negative button must close it without starting
        // any activity.
        securityCheck.performClick();
        idle();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertNull(shadowOf(launcher).getNextStartedActivity());

        // Tapping again prompts once more, and after watchAd the next started activity must be
        // TestActivity.
        securityCheck.performClick();
        idle();
        watchAd();
        openNext(launcher, TestActivity.class);

        // Resetting the shadow clears the latest dialog, so the null check below proves the third
        // tap opened TestActivity without any prompt.
        ShadowAlertDialog.reset();
        securityCheck.performClick();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        openNext(launcher, TestActivity.class);
    }

    @Test
    public void theAdGateAsksAgainOnceTheCycleOfNineTapsIsOver() {
        LauncherActivity launcher = open(LauncherActivity.class);
        // With the counter at the cycle length, the next tap opens TestActivity with no prompt and
        // the tap after it prompts again.
        AdConfig.fullScreenCounter = AdConfig.fullScreenCycleLength;
        launcher.findViewById(R.id.qib2).performClick();
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        openNext(launcher, TestActivity.class);
        launcher.findViewById(R.id.qib2).performClick();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void aBannerLoadThatReturnsNoAdsLeavesTheBannerEmpty() throws Exception {
        // Replaces AdManager's private adNative by reflection with a loader whose banner load
        // returns an empty list and whose full-screen load fails with code -1.
        Field loader = AdManager.class.getDeclaredField("adNative");
        loader.setAccessible(true);
        loader.set(AdManager.getInstance(), new TTAdNative() {
            @Override
            public void loadFullScreenVideoAd(AdSlot slot, FullScreenVideoAdListener listener) {
                listener.onError(-1, "no ad");
            }

            @Override
            public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                listener.onNativeExpressAdLoad(new ArrayList<>());
            }
        });
        try {
            TestActivity check = open(TestActivity.class);
            // An empty list of ads must add no view to banner_container.
            assertEquals(0, ((ViewGroup) check.findViewById(R.id.banner_container)).getChildCount());
        } finally {
            // Sets the field to null in finally, even when the check fails, so the fake loader
            // does not stay in the shared AdManager instance for later tests.
            loader.set(AdManager.getInstance(), null);
        }
    }

    @Test
    public void dislikeDialogListsTheWordsAndReportsTheTappedOneThenCloses() {
        LauncherActivity launcher = open(LauncherActivity.class);
        List<FilterWord> words = List.of(new FilterWord("不感兴趣"), new FilterWord("内容重复"));
        List<FilterWord> picked = new ArrayList<>();
        // The dialog gets its two words from the lambda and hands the tapped one to the listener,
        // which collects it into picked.
        DislikeDialog dialog = new DislikeDialog(launcher, () -> words);
        dialog.setFilterWordListener(picked::add);
        dialog.show();
        idle();
        // Finds the row by its text and clicks position 1 of its parent ListView, which relies on
        // each row being that TextView placed directly in the list.
        TextView word = findText(dialog.getWindow().getDecorView(), "内容重复");
        ((ListView) word.getParent()).performItemClick(word, 1, 1);
        idle();
        // Exactly the second word must be reported, once, and the dialog must have closed itself.
        assertEquals(List.of(words.get(1)), picked);
        assertFalse(dialog.isShowing());
    }
}
