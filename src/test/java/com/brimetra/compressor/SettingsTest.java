/*
 * Robolectric tests of the settings tab and the pages it opens, the feedback screen, the quotes
 * tab and the video player screen. The tab helper taps one child of tab_bar and returns the view
 * of the fragment at index 1 of the fragment manager. It therefore expects the tapped tab to be
 * the second fragment the manager holds, and each test here taps just one tab of a newly opened
 * launcher.
 */
package com.brimetra.compressor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brimetra.compressor.activty.FeedbackActivity;
import com.brimetra.compressor.activty.LauncherActivity;
import com.brimetra.compressor.activty.PrivacyActivity;
import com.brimetra.compressor.activty.SimplePlayer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class SettingsTest extends AppTest {
    private View tab(LauncherActivity launcher, int index) {
        ((ViewGroup) launcher.findViewById(R.id.tab_bar)).getChildAt(index).performClick();
        idle();
        return launcher.getSupportFragmentManager().getFragments().get(1).getView();
    }

    @Test
    public void settingsEntriesOpenThePrivacyPagesAndFeedback() {
        LauncherActivity launcher = open(LauncherActivity.class);
        View settings = tab(launcher, 4);
        assertEquals("我的", title(settings));
        settings.findViewById(R.id.layoutPrivacy).performClick();
        idle();
        // Privacy opens PrivacyActivity with type 0 and policy opens it with type 1; the default
        // of -1 makes a missing extra fail the check.
        assertEquals(0, openNext(launcher, PrivacyActivity.class).getIntent().getIntExtra("type", -1));
        settings.findViewById(R.id.policy).performClick();
        idle();
        assertEquals(1, openNext(launcher, PrivacyActivity.class).getIntent().getIntExtra("type", -1));
        settings.findViewById(R.id.feedback).performClick();
        idle();
        openNext(launcher, FeedbackActivity.class);
    }

    @Test
    public void privacyPagesShowTheirTitleAndPageAndFillInTheNames() throws IOException {
        // Row i gives the title and asset page expected for type i.
        String[][] pages = {{"隐私政策", "privacy_policy.html"}, {"用户协议", "user_agreement.html"}, {"购买须知", "vip.html"}};
        for (int type = 0; type < pages.length; type++) {
            PrivacyActivity privacy = open(PrivacyActivity.class, new Intent().putExtra("type", type));
            assertEquals(pages[type][0], title(privacy.getWindow().getDecorView()));
            WebView web = privacy.findViewById(R.id.webView);
            ShadowWebView shadow = shadowOf(web);
            assertEquals("file:///android_asset/" + pages[type][1], shadow.getLastLoadedUrl());
            try (InputStream page = privacy.getAssets().open(pages[type][1])) {
                // Each page must include pages.js, whose two functions are checked after the loop.
                assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<script src=\"pages.js\">"));
            }
            // Robolectric's WebView does not run the client's callbacks by itself, so the test
            // calls onPageFinished directly; the activity must then evaluate textModify with the
            // app name in single quotes.
            shadow.getWebViewClient().onPageFinished(web, shadow.getLastLoadedUrl());
            assertEquals("textModify('" + privacy.getString(R.string.app_name) + "')", shadow.getLastEvaluatedJavascript());
        }
        // Opened without a type extra, only to read pages.js and to try the close button.
        PrivacyActivity privacy = open(PrivacyActivity.class);
        try (InputStream script = privacy.getAssets().open("pages.js")) {
            String js = new String(script.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(js.contains("function setCompany(name)") && js.contains("function textModify(name)"));
        }
        privacy.findViewById(R.id.topbar_right_btn).performClick();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void feedbackGoesOutThroughTheChooserAndAnEmptyOneIsRefused() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        feedback.findViewById(R.id.send).performClick();
        // Sending with empty content must show the dialog asking for content.
        assertTrue(dialogShows("请输入反馈内容！"));
        ((TextView) feedback.findViewById(R.id.content)).setText("很好用");
        idle();
        feedback.findViewById(R.id.send).performClick();
        // Filled content goes out as a chooser around a send intent whose text is the content and
        // whose subject contains the app name.
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("很好用", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_SUBJECT).contains(feedback.getString(R.string.app_name)));
    }

    @Test
    public void quotesTabShowsItsTitleOverAnEmptyList() {
        View quotes = tab(open(LauncherActivity.class), 3);
        assertEquals("语录", title(quotes));
        RecyclerView list = quotes.findViewById(R.id.list);
        // Either no adapter or an adapter with no items counts as an empty list.
        assertTrue(list.getAdapter() == null || list.getAdapter().getItemCount() == 0);
    }

    @Test
    public void playerPlaysTheAddressLeavesFullScreenOnBackAndReleasesOnClose() {
        String address = "http://127.0.0.1/video.mp4";
        // Registers the address with Robolectric's media player as media 60,000 ms long with no
        // preparation delay, so the player the screen creates can be prepared and started.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), Uri.parse(address), null),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Keeps the shadow of every MediaPlayer created, so the test can check that there is
        // exactly one and follow its state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The address goes in the rawId extra and the title in the title extra.
        SimplePlayer screen = open(SimplePlayer.class, new Intent().putExtra("title", "几何题").putExtra("rawId", address));
        idle();
        assertEquals("几何题", title(screen.getWindow().getDecorView()));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(0, ((ViewGroup) screen.findViewById(R.id.bannerView)).getChildCount());

        // After the full-screen button, the first back only leaves full screen and keeps the
        // screen open; the second back finishes it.
        findText(screen.findViewById(R.id.video_player), "全屏").performClick();
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // After closeAll the player must be in END, the state a MediaPlayer reaches once released.
        closeAll();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }
}
