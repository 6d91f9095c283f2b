/*
 * Base for the app's Robolectric screen tests. Before each test it resets the static ad state,
 * empties and recreates the storage root, registers that root as external storage and denies
 * all-files access. After each test it tears down every screen opened through open or openNext,
 * newest first. Tests click views and then call idle, which runs the work the app posted to the
 * main looper. waitFor adds real-time sleeps for work done on background threads, and the find
 * helpers walk view trees depth-first to reach rows, dialog buttons and text.
 */
package com.brimetra.compressor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimetra.compressor.ad.AdActivity;
import com.brimetra.compressor.ad.AdConfig;
import com.brimetra.compressor.util.PathConstants;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

/**
 * Runs the app under Robolectric: opens screens as the system would and closes them after each test.
 * The app's process-wide state (the ad cycle, the storage root) is set as on a new start.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Holds controllers in the order their screens were opened. closeAll walks the list backwards,
     * so a screen started from another is destroyed before the screen that started it.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    protected File root;

    @Before
    public void newProcess() {
        // Static fields keep their values from one test to the next in the same run, so they are
        // set back to the values a fresh process starts with.
        AdConfig.fullScreenCounter = 0;
        AdActivity.pendingAdClass = null;
        root = new File(PathConstants.ROOT_PATH);
        deleteAll(root);
        root.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(root.toPath());
        // A device has one external volume; Robolectric starts with none.
        ShadowEnvironment.addExternalDir("volume");
        // Every test starts without all-files access. A subclass that needs the file listing
        // switches the mode to MODE_ALLOWED.
        setAllFilesAccess(AppOpsManager.MODE_ERRORED);
    }

    /** All-files access, which the user grants on its settings screen. */
    protected static void setAllFilesAccess(int mode) {
        Application app = RuntimeEnvironment.getApplication();
        // The mode is stored on the shadow AppOpsManager under this app's uid and package name, so
        // a check of this op for this app reads it.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    @After
    public void closeAll() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    /**
     * Works depth-first: a folder's children are deleted before the folder, because File.delete
     * does not remove a non-empty directory. listFiles returns null for a plain file or a missing
     * path, which ends the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    protected <T extends Activity> T open(Class<T> type) {
        return open(type, null);
    }

    /** Opens the screen that the activity started last, as the system would. */
    protected <T extends Activity> T openNext(Activity from, Class<T> type) {
        // Takes the next intent from the shadow's queue of started activities and removes it, so a
        // later call sees only later starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return open(type, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for work done on other threads. */
    protected static void waitFor(BooleanSupplier condition, int seconds) throws InterruptedException {
        // The deadline uses the wall clock rather than the looper's clock, because background
        // threads run in real time. With seconds = 5, the loop gives up after about 250 rounds of
        // 20 ms.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            // The sleep lets background threads make progress. idle then runs whatever they posted
            // back to the main thread, which is often what makes the condition true.
            idle();
        }
    }

    /** The first view of this type under root that passes the test, or null. */
    protected static <T extends View> T find(View root, Class<T> type, Predicate<T> test) {
        // Pre-order search: a view is tested before its children, and children are tested left to
        // right, so "first" means first in that order.
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first view under root that shows this text, or null. */
    protected static TextView findText(View root, String text) {
        return find(root, TextView.class, view -> text.contentEquals(view.getText()));
    }

    /** Lays a list out on a tall screen, so that each of its rows has a view. */
    protected static RecyclerView laidOut(RecyclerView list) {
        // The exact specs force a 1080 by 4000 pixel layout, so the list binds a row view for
        // every item that fits in 4000 pixels.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The title on the top bar under root. */
    protected static String title(View root) {
        return ((QMUITopBarLayout) root.findViewById(R.id.topbar)).getTopBar().getTitleView().getText().toString();
    }

    /** The row of a list that holds this view. */
    protected static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the button with this text on the dialog open last. */
    protected static void tapInDialog(String text) {
        Dialog dialog = latestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        TextView button = findText(dialog.getWindow().getDecorView(), text);
        assertNotNull(text, button);
        button.performClick();
        idle();
    }

    /** Taps "观看广告" on the ad gate's prompt. */
    protected static void watchAd() {
        // Uses only the latest AlertDialog, so the ad prompt must be the last alert shown before
        // this call.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    protected static boolean dialogShows(String text) {
        Dialog dialog = latestDialog();
        // A dismissed dialog counts as not showing, even though it stays the latest one.
        return dialog != null && dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null;
    }
}
