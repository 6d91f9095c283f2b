/*
 * Drives the launcher's file tab end to end. Each test writes real files under the AppTest root,
 * grants all-files access and opens the third tab, then taps rows, the top bar, popup menus and
 * dialogs. It checks the results in three places: the row names read from the laid-out list, the
 * latest toast and the file system. Every read lays the list out again, so the rows reflect the
 * latest refresh. Row menus and the sort choice are popup windows, found through the application
 * shadow. Moves go through PickerFilePathActivity, whose result is handed back to the launcher by
 * hand.
 */
package com.brimetra.compressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brimetra.compressor.activty.LauncherActivity;
import com.brimetra.compressor.activty.PickerFilePathActivity;
import com.brimetra.compressor.fragment.Tab3Frament;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class FileTabTest extends AppTest {
    private LauncherActivity launcher;
    /**
     * Root view of the Tab3Frament fragment; openFileTab sets it, and every lookup below goes
     * through it.
     */
    private View tab;

    private static void grantAllFilesAccess() {
        setAllFilesAccess(AppOpsManager.MODE_ALLOWED);
    }

    private void openFileTab() {
        // The tab-bar child at index 2 is the file tab. The idle lets the fragment switch finish
        // before the fragment list is read.
        launcher = open(LauncherActivity.class);
        ((ViewGroup) launcher.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        idle();
        // tab stays null if no Tab3Frament is attached, and then the first lookup fails.
        for (Fragment fragment : launcher.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof Tab3Frament) {
                tab = fragment.getView();
            }
        }
    }

    /**
     * Takes a path relative to the root and creates any missing parent folders. An existing file
     * is overwritten.
     */
    private File file(String path, String content) throws IOException {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private RecyclerView list() {
        return laidOut(tab.findViewById(R.id.recycler_home));
    }

    /**
     * Reads names in the order of the child views, which after a fresh layout is the order of the
     * list from the top.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString());
        }
        return names;
    }

    private View row(String name) {
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                return list.getChildAt(i);
            }
        }
        // Fails with the missing name, so a test reports which row it expected.
        throw new AssertionError("no row " + name);
    }

    private void tap(int id) {
        tab.findViewById(id).performClick();
        idle();
    }

    private View popup() {
        // The latest popup shown by the app. This is the row menu or the sort popup, depending on
        // the last tap.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private void menu(String name, int action) {
        row(name).findViewById(R.id.menu).performClick();
        idle();
        // popup() is read only after idle, so the menu that was just opened is the latest one.
        popup().findViewById(action).performClick();
        idle();
    }

    private void type(String text) {
        // Fills the first EditText in the dialog open last, then confirms. An empty string tests
        // the refusal path.
        find(latestDialog().getWindow().getDecorView(), EditText.class, view -> true).setText(text);
        tapInDialog("确定");
    }

    private void selectAll() {
        // Selection mode is turned on first, and only then is select-all tapped, as a user would.
        tap(R.id.tv_home_check);
        tap(R.id.tv_home_all_check);
    }

    @Test
    public void listsTheRootOnceAllFilesAccessIsGrantedByName() throws IOException {
        file("b.txt", "b");
        file("Alpha/x.txt", "x");
        file(".hidden", "h");
        file("Android/data.txt", "d");
        new File(root, "empty").mkdirs();
        openFileTab();
        // Without access, opening the tab starts the system screen that grants all-files access.
        // That intent is later used to simulate returning from it.
        Intent settings = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        assertEquals(root.getPath(), ((TextView) tab.findViewById(R.id.tv_home_folder)).getText().toString());

        // Access is granted before the result arrives, so the tab's check on return sees it
        // allowed.
        grantAllFilesAccess();
        shadowOf(launcher).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        // The hidden file and the Android folder are expected to be left out, while the empty
        // folder is listed. "Alpha" shows a count of 1 for its single file.
        assertEquals(List.of("Alpha", "b.txt", "empty"), names());
        assertEquals("1项", ((TextView) row("Alpha").findViewById(R.id.count)).getText().toString());

        // Opening a folder with no entries shows the empty view.
        row("empty").performClick();
        idle();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.empty_view).getVisibility());
    }

    @Test
    public void browsesIntoFoldersAndBackUpByTheArrowAndTheFolderLine() throws IOException {
        file("a/b/c.txt", "c");
        grantAllFilesAccess();
        openFileTab();
        row("a").performClick();
        idle();
        row("b").performClick();
        idle();
        assertEquals(List.of("c.txt"), names());
        // From a/b, the back arrow goes up one level to a. Tapping the folder line from a then
        // returns to the root, where the arrow is hidden.
        tap(R.id.tv_home_back);
        assertEquals(List.of("b"), names());
        tap(R.id.tv_home_folder);
        assertEquals(List.of("a"), names());
        assertEquals(View.GONE, tab.findViewById(R.id.tv_home_back).getVisibility());

        // Coming back to the tab starts again at the root, out of selection mode.
        row("a").performClick();
        idle();
        tap(R.id.tv_home_check);
        ((ViewGroup) launcher.findViewById(R.id.tab_bar)).getChildAt(0).performClick();
        ((ViewGroup) launcher.findViewById(R.id.tab_bar)).getChildAt(2).performClick();
        idle();
        assertEquals(List.of("a"), names());
        assertEquals(root.getPath(), ((TextView) tab.findViewById(R.id.tv_home_folder)).getText().toString());
        assertEquals("选择", ((TextView) tab.findViewById(R.id.tv_home_check)).getText().toString());
        assertEquals(View.GONE, tab.findViewById(R.id.ll_home_file_op).getVisibility());
    }

    /**
     * Last-modified times are a.zip 1e12 ms, c 2e12 ms and b.txt 3e12 ms. Sorting by time
     * therefore gives a.zip, c, b.txt (oldest first). Sorting by type puts the folder c ahead of
     * the files. Ending with sort by name shows the order can be switched back.
     */
    @Test
    public void sortsByNameTypeAndDate() throws IOException {
        file("b.txt", "b").setLastModified(3_000_000_000_000L);
        file("a.zip", "a").setLastModified(1_000_000_000_000L);
        new File(root, "c").mkdirs();
        new File(root, "c").setLastModified(2_000_000_000_000L);
        grantAllFilesAccess();
        openFileTab();
        assertEquals(List.of("a.zip", "b.txt", "c"), names());
        int[] choices = {R.id.rb_sort_type, R.id.rb_sort_time, R.id.rb_sort_name};
        List<List<String>> orders = List.of(List.of("c", "a.zip", "b.txt"), List.of("a.zip", "c", "b.txt"), List.of("a.zip", "b.txt", "c"));
        for (int i = 0; i < choices.length; i++) {
            tap(R.id.rl_home_sort);
            ((RadioGroup) popup().findViewById(R.id.rg_sort)).check(choices[i]);
            idle();
            assertEquals(orders.get(i), names());
        }
    }

    @Test
    public void selectModeShowsChecksAndTheBarAndSaysWhenNothingIsChecked() throws IOException {
        file("a.txt", "a");
        file("b.txt", "b");
        grantAllFilesAccess();
        openFileTab();
        tap(R.id.tv_home_check);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.ll_home_file_op).getVisibility());
        assertEquals(View.VISIBLE, row("a.txt").findViewById(R.id.check).getVisibility());
        // Delete with nothing checked is refused with a toast instead of asking for confirmation.
        tap(R.id.iv_home_delete);
        assertEquals("您还未选择文件或文件夹！", ShadowToast.getTextOfLatestToast());

        tap(R.id.tv_home_all_check);
        assertTrue(((CheckBox) row("a.txt").findViewById(R.id.check)).isChecked());
        assertTrue(((CheckBox) row("b.txt").findViewById(R.id.check)).isChecked());
        tap(R.id.tv_home_check);
        assertEquals(View.GONE, tab.findViewById(R.id.ll_home_file_op).getVisibility());
        assertEquals(View.GONE, row("a.txt").findViewById(R.id.check).getVisibility());
    }

    @Test
    public void newFolderAsksForANameAndRefusesAnEmptyOne() {
        grantAllFilesAccess();
        openFileTab();
        tap(R.id.floatBtn_home_file);
        // After the empty name is refused, the dialog open last must still be showing, because
        // tapInDialog asserts that before the second name is typed.
        type("");
        assertEquals("请输入文件夹的名字", ShadowToast.getTextOfLatestToast());
        type("made");
        assertTrue(new File(root, "made").isDirectory());
        assertEquals(List.of("made"), names());
    }

    @Test
    public void compressesTheCheckedItemsIntoANewZipAfterTheAd() throws Exception {
        file("a.txt", "alpha");
        file("dir/b.txt", "beta");
        grantAllFilesAccess();
        openFileTab();
        selectAll();
        // Compressing goes through the ad prompt first. It runs off the main thread, so the test
        // polls for the success toast for up to 10 seconds.
        tap(R.id.iv_home_compress);
        watchAd();
        waitFor(() -> "压缩成功！".equals(ShadowToast.getTextOfLatestToast()), 10);
        // Exactly one new .zip is expected in the root. Its entries keep paths relative to the
        // listed folder, so the file inside "dir" is stored as dir/b.txt.
        File[] zips = root.listFiles((dir, name) -> name.endsWith(".zip"));
        assertEquals(1, zips.length);
        try (ZipFile zip = new ZipFile(zips[0])) {
            assertEquals("alpha", new String(zip.getInputStream(zip.getEntry("a.txt")).readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("beta", new String(zip.getInputStream(zip.getEntry("dir/b.txt")).readAllBytes(), StandardCharsets.UTF_8));
        }
        assertTrue(names().contains(zips[0].getName()));
    }

    @Test
    public void unzipsAZipIntoASiblingFolderAndRefusesOtherArchives() throws Exception {
        // Builds a zip with one entry inside a folder "in". Unzipping is expected to produce
        // pack/in/x.txt next to the archive, a folder named after the zip without its suffix.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(root, "pack.zip")))) {
            out.putNextEntry(new ZipEntry("in/x.txt"));
            out.write("x".getBytes(StandardCharsets.UTF_8));
        }
        file("old.rar", "r");
        grantAllFilesAccess();
        openFileTab();
        row("pack.zip").performClick();
        idle();
        tapInDialog("是");
        waitFor(() -> "解压成功！".equals(ShadowToast.getTextOfLatestToast()), 10);
        assertEquals("x", Files.readString(new File(root, "pack/in/x.txt").toPath()));
        assertTrue(names().contains("pack"));

        // A .rar row gets the same confirm dialog, but the refusal toast appears at once, without
        // background work.
        row("old.rar").performClick();
        idle();
        tapInDialog("是");
        assertEquals("暂不支持此类型解压！", ShadowToast.getTextOfLatestToast());
    }

    private void pickFolder(String folder) {
        PickerFilePathActivity picker = openNext(launcher, PickerFilePathActivity.class);
        // rowOf finds the list row that shows the folder name, and tapping that row opens the
        // folder in the picker. The top-bar button then returns the folder being shown.
        rowOf(findText(laidOut(picker.findViewById(R.id.recycler_picker_file_path)), folder)).performClick();
        idle();
        picker.findViewById(R.id.topbar_right_btn).performClick();
        // The picker's result code and intent are delivered to the launcher explicitly, using the
        // intent the picker was started with.
        shadowOf(launcher).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }

    @Test
    public void movesCheckedItemsAndOneItemFromItsMenuToThePickedFolder() throws IOException {
        file("a.txt", "a");
        file("b.txt", "b");
        new File(root, "dest").mkdirs();
        grantAllFilesAccess();
        openFileTab();
        tap(R.id.tv_home_check);
        // In selection mode, a tap on a row checks it, so only a.txt is moved.
        row("a.txt").performClick();
        tap(R.id.iv_home_move);
        pickFolder("dest");
        assertEquals("移动成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(root, "dest/a.txt").isFile());
        assertEquals(List.of("b.txt", "dest"), names());

        // A single item is moved from its own menu, without selection mode.
        menu("b.txt", R.id.iv_op_move);
        pickFolder("dest");
        assertTrue(new File(root, "dest/b.txt").isFile());
        assertEquals(List.of("dest"), names());
    }

    @Test
    public void pickerListsFoldersOpensThemGoesBackAndReturnsTheFolderShown() throws IOException {
        file("a/inner/x.txt", "x");
        file("top.txt", "t");
        PickerFilePathActivity picker = open(PickerFilePathActivity.class);
        RecyclerView folders = picker.findViewById(R.id.recycler_picker_file_path);
        // The picker lists folders only, so of "a" and "top.txt" just one row appears.
        assertEquals(1, folders.getAdapter().getItemCount());
        folders.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        TextView path = picker.findViewById(R.id.tv_picker_file_folder);
        // Inside a folder, the path line shows the go-back label and the folder path on two lines.
        assertEquals("返回上一级\n" + new File(root, "a").getPath(), path.getText().toString());
        assertNotNull(findText(folders, "inner"));
        // Back inside a folder goes up one level instead of finishing the picker.
        picker.onBackPressed();
        assertEquals(root.getPath(), path.getText().toString());
        assertFalse(picker.isFinishing());
        picker.findViewById(R.id.topbar_right_btn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The folder shown when confirming is returned as the "movePath" extra.
        assertEquals(root.getPath(), shadowOf(picker).getResultIntent().getStringExtra("movePath"));
    }

    @Test
    public void renamesKeepingTheSuffixChangesASuffixAndRefusesNoChange() throws IOException {
        file("note.txt", "n");
        new File(root, "folder").mkdirs();
        grantAllFilesAccess();
        openFileTab();
        menu("note.txt", R.id.iv_op_rename);
        // Renaming keeps the suffix: typing "note" for note.txt leaves the name unchanged and is
        // refused, while "memo" gives memo.txt.
        type("note");
        assertEquals("没任何做修改！", ShadowToast.getTextOfLatestToast());
        type("memo");
        assertTrue(new File(root, "memo.txt").isFile());
        menu("memo.txt", R.id.iv_op_suffix);
        // A suffix change replaces only the part after the dot: memo.txt with "md" becomes
        // memo.md. Folders refuse a suffix change.
        type("md");
        assertTrue(new File(root, "memo.md").isFile());
        menu("folder", R.id.iv_op_suffix);
        assertEquals("文件夹无后缀可修改！", ShadowToast.getTextOfLatestToast());
        menu("folder", R.id.iv_op_rename);
        type("renamed");
        assertEquals(List.of("memo.md", "renamed"), names());
    }

    @Test
    public void deletesCheckedItemsWithFolderContentAndOneItemFromItsMenu() throws IOException {
        file("dir/deep/x.txt", "x");
        file("a.txt", "a");
        file("keep.txt", "k");
        grantAllFilesAccess();
        openFileTab();
        tap(R.id.tv_home_check);
        // Checks a folder that holds a nested file, to show that deletion removes the folder's
        // content as well.
        row("dir").performClick();
        row("a.txt").performClick();
        tap(R.id.iv_home_delete);
        tapInDialog("确定");
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(root, "dir").exists());
        assertFalse(new File(root, "a.txt").exists());

        menu("keep.txt", R.id.iv_op_delete);
        tapInDialog("确定");
        assertFalse(new File(root, "keep.txt").exists());
        assertEquals(List.of(), names());
    }

    @Test
    public void opensAFileWithItsKindsOpenerAndSharesThroughTheChooser() throws IOException {
        file("doc.pdf", "%PDF");
        grantAllFilesAccess();
        openFileTab();
        row("doc.pdf").performClick();
        idle();
        // Opening a file starts ACTION_VIEW with the MIME type taken from its kind and a content
        // URI rather than a file path.
        Intent view = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals("content", view.getData().getScheme());

        menu("doc.pdf", R.id.iv_op_share);
        Intent chooser = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // With checkActivities on, Robolectric fails any start that no activity can handle, so the
        // app is expected to show its dialog for a missing opener.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row("doc.pdf").performClick();
        idle();
        assertTrue(dialogShows("未找到能打开当前文件的程序！"));
    }
}
