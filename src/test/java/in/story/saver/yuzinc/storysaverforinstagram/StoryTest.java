/*
 * Robolectric tests of the story viewer, which is started as an activity with a "story" extra
 * carrying a reel id and its user as JSON. The viewer loads that user's items, steps through them
 * with next/previous buttons and a tab strip, plays video items, and downloads one item or all of
 * them. Most tests log in through the inherited helpers and open travel_nina's reel, whose two
 * items the tests expect to be a JPEG followed by an MP4. Downloads are checked through the shadow
 * DownloadManager's requests. Dialogs are read through ShadowDialog's latest dialog, so each check
 * comes right after the click that opened that dialog.
 */
package in.story.saver.yuzinc.storysaverforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Api_Instant;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.LoginFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.StoryFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowVideoView;

import java.util.List;

public class StoryTest extends AppTest {

    /**
     * The reel id equals the user's pk, so the viewer asks for that user's own story reel. For
     * example, story(1002, "travel_nina") gives
     * {"id":1002,"user":{"pk":1002,"username":"travel_nina"}}. The username is pasted in without
     * JSON escaping, so it must not contain quotes or backslashes.
     */
    private static Intent story(long pk, String username) {
        return new Intent(RuntimeEnvironment.getApplication(), StoryFragment.class).putExtra("story",
                "{\"id\":" + pk + ",\"user\":{\"pk\":" + pk + ",\"username\":\"" + username + "\"}}");
    }

    /** The viewer of travel_nina's story: an image, then a video. */
    private static StoryFragment openNinasStory() {
        login("alice", "secret");
        StoryFragment viewer = start(StoryFragment.class, story(1002, "travel_nina"));
        // A non-empty media_url means the story answer has arrived and the first item is shown.
        // Assertions made before that point would see an empty viewer.
        waitFor(() -> viewer.media_url.length() > 0);
        return viewer;
    }

    private static View shown(StoryFragment viewer) {
        // The page is looked up again on every call, so each assertion reads the page present at
        // that moment rather than one captured before a step.
        Fragment page = viewer.getSupportFragmentManager().findFragmentById(R.id.view_pager);
        return page.getView();
    }

    @Test
    public void theViewerHasATabPerItemAndStepsThroughImageAndVideo() {
        StoryFragment viewer = openNinasStory();
        TabLayout tabs = viewer.findViewById(R.id.ll_layout_tab);
        // One tab per story item: the image and the video.
        assertEquals(2, tabs.getTabCount());
        assertTrue(viewer.media_url.endsWith("/media/100201.jpg"));
        // An image item keeps the video view hidden.
        assertEquals(View.GONE, shown(viewer).findViewById(R.id.view_video).getVisibility());

        viewer.findViewById(R.id.btn_nexttt).performClick();
        idle();
        assertTrue(viewer.media_url.endsWith("/media/100202.mp4"));
        assertEquals(1, tabs.getSelectedTabPosition());
        VideoView video = shown(viewer).findViewById(R.id.view_video);
        assertEquals(View.GONE, shown(viewer).findViewById(R.id.view_image).getVisibility());
        assertEquals(viewer.media_url, shadowOf(video).getVideoURIString());
        // Pressing next on the last item leaves the selection at 1, so the viewer does not wrap
        // around to the first item.
        viewer.findViewById(R.id.btn_nexttt).performClick();
        idle();
        assertEquals(1, tabs.getSelectedTabPosition());

        viewer.findViewById(R.id.btn_prev).performClick();
        idle();
        assertTrue(viewer.media_url.endsWith("/media/100201.jpg"));
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void aVideoThatFailsShowsTheErrorViewAndRetryPlaysItAgain() {
        StoryFragment viewer = openNinasStory();
        viewer.findViewById(R.id.btn_nexttt).performClick();
        idle();
        VideoView video = shown(viewer).findViewById(R.id.view_video);
        // The shadow VideoView plays nothing, so the test calls the error listener the viewer
        // registered. What=1 is MediaPlayer's unknown-error code.
        shadowOf(video).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, shown(viewer).findViewById(R.id.view_error).getVisibility());
        shown(viewer).findViewById(R.id.reload).performClick();
        // Retry restarts playback on the same VideoView rather than creating a new one.
        assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
        // Calling the prepared listener by hand stands for the video getting ready. That hides
        // both the error view and the progress bar.
        shadowOf(video).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        assertEquals(View.INVISIBLE, shown(viewer).findViewById(R.id.view_error).getVisibility());
        assertEquals(View.GONE, shown(viewer).findViewById(R.id.prog_pb).getVisibility());
    }

    @Test
    public void aUserWithoutStoriesGetsTheUnavailableDialog() throws Exception {
        login("alice", "secret");
        StoryFragment viewer = start(StoryFragment.class, story(1016, "quiet_owl"));
        // This user has no stories, so the story request yields no reel and the viewer opens its
        // dialog asynchronously.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // With no item loaded, the download menu enqueues nothing.
        shadowOf(viewer).clickMenuItem(R.id.menu_download);
        assertEquals(0, downloads().size());
        assertEquals("Unavailable", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        // Confirming the Unavailable dialog closes the viewer.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void withoutASessionTheViewerOpensTheLoginScreenAndANetworkErrorClosesIt() {
        // With no session, the viewer starts the login screen as an activity instead of loading
        // the story.
        StoryFragment viewer = start(StoryFragment.class, story(1002, "travel_nina"));
        waitFor(() -> shadowOf(viewer).peekNextStartedActivity() != null);
        assertEquals(LoginFragment.class.getName(), started(viewer).getComponent().getClassName());

        String api = Api_Instant.story_details;
        // Port 1 on localhost refuses the connection, so the request fails quickly.
        // Api_Instant.story_details is static, so the finally block restores it for the tests that
        // run after this one.
        Api_Instant.story_details = "http://localhost:1/api/v1/feed/reels_media/";
        try {
            StoryFragment offline = start(StoryFragment.class, story(1002, "travel_nina"));
            // A failed story request makes the viewer finish itself.
            waitFor(offline::isFinishing);
        } finally {
            Api_Instant.story_details = api;
        }
    }

    @Test
    public void downloadEnqueuesTheShownItemIntoTheAppsFolder() throws Exception {
        StoryFragment viewer = openNinasStory();
        shadowOf(viewer).clickMenuItem(R.id.menu_download);
        List<ShadowDownloadManager.ShadowRequest> downloads = downloads();
        assertEquals(1, downloads.size());
        assertEquals(viewer.media_url, downloads.get(0).getUri().toString());
        String saved = downloads.get(0).getDestination().getPath();
        // Only the folder, the "username_I_" prefix for an image, and the extension are checked;
        // the rest of the file name is left open.
        assertTrue(saved, saved.contains("/Story Saver/travel_nina_I_") && saved.endsWith(".jpg"));
    }

    @Test
    public void downloadAllAsksThenEnqueuesEveryItemUnderItsOwnKind() throws Exception {
        StoryFragment viewer = openNinasStory();
        shadowOf(viewer).clickMenuItem(R.id.menu_download_all);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Download-all first asks for confirmation; nothing is enqueued until the positive button
        // is pressed.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        List<ShadowDownloadManager.ShadowRequest> downloads = downloads();
        assertEquals(2, downloads.size());
        assertTrue(downloads.get(0).getUri().toString().endsWith("/media/100201.jpg"));
        assertTrue(downloads.get(0).getDestination().getPath().matches(".*/travel_nina_I_.*\\.jpg"));
        assertTrue(downloads.get(1).getUri().toString().endsWith("/media/100202.mp4"));
        assertTrue(downloads.get(1).getDestination().getPath().matches(".*/travel_nina_V_.*\\.mp4"));
    }

    @Test
    public void downloadAllOfflineShowsTheAlertAndDownloadsNothing() throws Exception {
        StoryFragment viewer = openNinasStory();
        ConnectivityManager connectivity = (ConnectivityManager) viewer.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Both network types are marked disconnected in the shadow ConnectivityManager, so
        // whichever one the app checks reports no connection.
        for (int type : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(connectivity).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
        shadowOf(viewer).clickMenuItem(R.id.menu_download_all);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After confirming while offline, the newest dialog is the connectivity alert rather than
        // the confirmation.
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet Connection", ((TextView) alert.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(0, downloads().size());
    }
}
