/*
 * Tests the profile screen opened with a user passed as JSON. It checks the shown names and the
 * highlights list, opening a highlight or the story in the story viewer, and downloading the HD
 * profile picture. It also covers closing the screen when that picture fails to load. The tests
 * log in first, then wait on the asynchronous highlights and picture requests through list counts,
 * view visibility or the screen finishing.
 */
package in.story.saver.yuzinc.storysaverforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.story.saver.yuzinc.storysaverforinstagram.fragments.AdminFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.StoryFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

public class ProfileTest extends AppTest {

    /**
     * Builds the "user" extra as JSON with pk, username and a full_name of "Name of " plus the
     * username. The profile test checks that full name text.
     */
    static Intent profile(long pk, String username) {
        return new Intent(RuntimeEnvironment.getApplication(), AdminFragment.class).putExtra("user",
                "{\"pk\":" + pk + ",\"username\":\"" + username + "\",\"full_name\":\"Name of " + username + "\"}");
    }

    @Test
    public void profileShowsTheUserAndHighlightsThatOpenTheStoryViewer() throws Exception {
        login("alice", "secret");
        AdminFragment admin = start(AdminFragment.class, profile(1002, "travel_nina"));
        assertEquals("travel_nina", admin.getSupportActionBar().getTitle());
        assertEquals("Name of travel_nina", ((TextView) admin.findViewById(R.id.name_full_text)).getText().toString());
        assertEquals("travel_nina", ((TextView) admin.findViewById(R.id.name_user_text)).getText().toString());
        // The ad view stays hidden on this screen.
        assertEquals(View.GONE, admin.findViewById(R.id.view_ad_rl).getVisibility());
        RecyclerView highlights = admin.findViewById(R.id.list_highlight);
        waitFor(() -> highlights.getAdapter().getItemCount() == 2);
        assertEquals(View.GONE, admin.findViewById(R.id.msg_empty_highlight).getVisibility());
        // Asks the layout manager for position 1 and then idles, so the row holder is bound before
        // it is looked up.
        highlights.getLayoutManager().findViewByPosition(1);
        idle();
        View food = highlights.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Food", ((TextView) food.findViewById(R.id.view_title_tv)).getText().toString());

        food.performClick();
        Intent highlight = started(admin);
        assertEquals(StoryFragment.class.getName(), highlight.getComponent().getClassName());
        // A highlight opens the viewer with its id in highlights_id. The story button leaves that
        // extra unset and passes the user's pk 1002 as the story id.
        assertEquals("highlight:17900002", highlight.getStringExtra("highlights_id"));
        admin.findViewById(R.id.btn_story).performClick();
        Intent story = started(admin);
        assertNull(story.getStringExtra("highlights_id"));
        assertEquals(1002, new JSONObject(story.getStringExtra("story")).getLong("id"));
    }

    @Test
    public void aWifiOnlyDeviceOpensTheProfile() {
        login("alice", "secret");
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile network info is removed and only Wi-Fi is connected, yet the profile still loads
        // both highlights. A Wi-Fi connection alone is therefore enough for its requests.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AdminFragment admin = start(AdminFragment.class, profile(1002, "travel_nina"));
        waitFor(() -> ((RecyclerView) admin.findViewById(R.id.list_highlight)).getAdapter().getItemCount() == 2);
    }

    @Test
    public void tappingThePictureDownloadsTheHdPicture() throws Exception {
        login("alice", "secret");
        AdminFragment admin = start(AdminFragment.class, profile(1003, "travel_omar"));
        // This user has no highlights. Waiting for the empty message ensures the profile request
        // has finished before the picture is tapped.
        waitFor(() -> admin.findViewById(R.id.msg_empty_highlight).getVisibility() == View.VISIBLE);
        admin.findViewById(R.id.image_profile_main).performClick();
        waitFor(() -> admin.findViewById(R.id.prog_pb).getVisibility() != View.VISIBLE);
        // Exactly one DownloadManager request is queued. It asks for the user's HD picture and
        // saves it under Story Saver with a name of the form username_I_ followed by .jpg.
        assertEquals(1, downloads().size());
        ShadowDownloadManager.ShadowRequest request = downloads().get(0);
        assertTrue(request.getUri().toString().endsWith("/media/hd_1003.jpg"));
        String saved = request.getDestination().getPath();
        assertTrue(saved, saved.contains("/Story Saver/travel_omar_I_") && saved.endsWith(".jpg"));
    }

    @Test
    public void aFailedHdPictureFetchClosesTheProfile() {
        login("alice", "secret");
        // The pk 9999 has no profile, so the HD picture request fails. The screen shows
        // error_occurred and finishes.
        AdminFragment admin = start(AdminFragment.class, profile(9999, "gone"));
        admin.findViewById(R.id.image_profile_main).performClick();
        waitFor(admin::isFinishing);
        assertEquals(admin.getString(R.string.error_occurred), ShadowToast.getTextOfLatestToast());
    }
}
