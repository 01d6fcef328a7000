/*
 * Tests the main screen's tabs, menu, stories tray and user search, along with the logout paths
 * taken on session errors. Pages are taken from the ViewPager after it has been moved to them.
 * Lists are read once their adapters have been filled asynchronously. Preferences are written
 * before a screen starts when a test needs a given login state. Refresh is triggered through the
 * tray's own refresh listener.
 */
package in.story.saver.yuzinc.storysaverforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.ClientError;
import com.android.volley.NetworkResponse;
import com.google.android.material.tabs.TabLayout;

import in.story.saver.yuzinc.storysaverforinstagram.Other.App_Sp_Pref;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Listener_Error_Instagram;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.AdminFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.DownloadFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.LoginFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.MainFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.StoryFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class MainScreenTest extends AppTest {

    @Test
    public void mainScreenHasStoriesAndSearchOpensDownloadsAndLogoutKeepsTheVersion() {
        MainFragment main = start(MainFragment.class);
        TabLayout tabs = main.findViewById(R.id.main_tabs);
        assertEquals("Stories", tabs.getTabAt(0).getText().toString());
        assertEquals("Search", tabs.getTabAt(1).getText().toString());
        // Menu items are clicked through the shadow, so no options menu has to be opened first.
        shadowOf(main).clickMenuItem(R.id.menu_downloads);
        assertEquals(DownloadFragment.class.getName(), started(main).getComponent().getClassName());

        App_Sp_Pref.write(App_Sp_Pref.IS_LOGGED_IN, true);
        // The version is written straight into the preferences file named after the package.
        // App_Sp_Pref reads it back from there, and logout clears the login flag but keeps this
        // key at 7.
        main.getSharedPreferences(main.getPackageName(), Context.MODE_PRIVATE).edit().putInt(App_Sp_Pref.WHATS_NEW_VERSION, 7).commit();
        shadowOf(main).clickMenuItem(R.id.menu_logout);
        assertEquals(LoginFragment.class.getName(), started(main).getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(App_Sp_Pref.read(App_Sp_Pref.IS_LOGGED_IN, false));
        assertEquals(7, App_Sp_Pref.read(App_Sp_Pref.WHATS_NEW_VERSION, -1));
    }

    @Test
    public void storiesTrayListsFollowedStoriesWithAnAdRowAndOpensProfileAndStory() throws Exception {
        login("alice", "secret");
        MainFragment main = start(MainFragment.class);
        View stories = page(main, 0).getView();
        RecyclerView list = stories.findViewById(R.id.view_recycle);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        // 14 accounts with stories, and an ad row after the 13th (every Utils_App.ADS_PER_POST)
        assertEquals(15, list.getAdapter().getItemCount());
        // View type 1 is the ad row and 0 is an account row, so position 13 is the ad and position
        // 12 is the last account before it.
        assertEquals(1, list.getAdapter().getItemViewType(13));
        assertEquals(0, list.getAdapter().getItemViewType(12));
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("travel_nina", ((TextView) first.findViewById(R.id.text_username)).getText().toString());

        // A row click opens the profile with the account's JSON, and a click on its story image
        // opens the story viewer. Both carry the id 1002 of the first account.
        first.performClick();
        Intent profile = started(main);
        assertEquals(AdminFragment.class.getName(), profile.getComponent().getClassName());
        assertEquals(1002, new JSONObject(profile.getStringExtra("user")).getLong("pk"));
        first.findViewById(R.id.image_story).performClick();
        Intent story = started(main);
        assertEquals(StoryFragment.class.getName(), story.getComponent().getClassName());
        assertEquals(1002, new JSONObject(story.getStringExtra("story")).getLong("id"));

        refresh(stories);
        assertEquals(View.VISIBLE, stories.findViewById(R.id.prog_pb).getVisibility());
        waitFor(() -> stories.findViewById(R.id.prog_pb).getVisibility() == View.GONE);
        // The refresh replaces the tray rather than appending to it, so the count stays at 15
        // instead of growing to 30.
        assertEquals(15, list.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyTrayShowsTheEmptyViewUntilARefreshBringsStories() throws Exception {
        // This account follows no one with stories, so the empty view appears and the adapter
        // holds zero rows.
        login("quiet_owl", "owl-pass");
        MainFragment main = start(MainFragment.class);
        View stories = page(main, 0).getView();
        waitFor(() -> stories.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        RecyclerView list = stories.findViewById(R.id.view_recycle);
        assertEquals(0, list.getAdapter().getItemCount());

        // Logging in as another account and refreshing reloads the tray for that session, which
        // hides the empty view again.
        login("alice", "secret");
        refresh(stories);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(View.GONE, stories.findViewById(R.id.view_empty).getVisibility());
    }

    /** What a pull-down on the tray does: its refresh listener runs. */
    private static void refresh(View stories) throws Exception {
        // mListener is a private field of the androidx SwipeRefreshLayout. If the library names it
        // differently, getDeclaredField throws NoSuchFieldException and these tests fail.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(stories.findViewById(R.id.rl_swipe))).onRefresh();
    }

    @Test
    public void searchListsUsersWithTheVerifiedBadgeAndAnAdRow() {
        login("alice", "secret");
        MainFragment main = start(MainFragment.class);
        View search = page(main, 1).getView();
        RecyclerView list = search.findViewById(R.id.view_recycle);
        ((EditText) search.findViewById(R.id.serch_edit)).setText("travel");
        search.findViewById(R.id.btn_serch).performClick();
        // The hint text is hidden as soon as the search is sent, before any results arrive.
        assertEquals(View.GONE, search.findViewById(R.id.info_text_serch).getVisibility());
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(15, list.getAdapter().getItemCount());
        assertEquals(1, list.getAdapter().getItemViewType(13));
        View nina = list.findViewHolderForAdapterPosition(0).itemView;
        // The verified badge appears only on verified users. The first result has it and the
        // second does not.
        assertEquals(View.VISIBLE, nina.findViewById(R.id.safe_icon).getVisibility());
        View omar = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, omar.findViewById(R.id.safe_icon).getVisibility());
        omar.findViewById(R.id.image_story).performClick();
        Intent story = started(main);
        assertEquals(StoryFragment.class.getName(), story.getComponent().getClassName());
        omar.performClick();
        assertEquals(AdminFragment.class.getName(), started(main).getComponent().getClassName());

        // a term with a space is sent whole: only wanderlust_maria's full name has both words
        ((EditText) search.findViewById(R.id.serch_edit)).setText("Travel Diaries");
        search.findViewById(R.id.btn_serch).performClick();
        waitFor(() -> search.findViewById(R.id.prog_pb).getVisibility() == View.GONE);
        // Because the phrase is sent whole, the search returns a single user instead of one for
        // each word.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    @Test
    public void blankSearchShowsAMessageAndNoMatchShowsTheEmptyView() {
        login("alice", "secret");
        MainFragment main = start(MainFragment.class);
        View search = page(main, 1).getView();
        ((EditText) search.findViewById(R.id.serch_edit)).setText("   ");
        search.findViewById(R.id.btn_serch).performClick();
        assertEquals("Please enter a valid username.", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, search.findViewById(R.id.prog_pb).getVisibility());

        ((EditText) search.findViewById(R.id.serch_edit)).setText("nobody-here");
        search.findViewById(R.id.btn_serch).performClick();
        // A search that finds nothing shows the empty view and leaves the list with zero rows.
        waitFor(() -> search.findViewById(R.id.view_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) search.findViewById(R.id.view_recycle)).getAdapter().getItemCount());
    }

    @Test
    public void anExpiredSessionLogsOutAndOpensTheLoginScreen() {
        // The stored session is built by hand with an expired session id. The tray request made on
        // start is then refused, which logs out, opens login and finishes the main screen.
        App_Sp_Pref.write(App_Sp_Pref.IS_LOGGED_IN, true);
        App_Sp_Pref.write(App_Sp_Pref.DS_USER_ID, "1001");
        App_Sp_Pref.write(App_Sp_Pref.DS_USER, "alice");
        App_Sp_Pref.write(App_Sp_Pref.SESSION_ID, "expired");
        App_Sp_Pref.write(App_Sp_Pref.CSRFTOKEN, "token");
        MainFragment main = start(MainFragment.class);
        waitFor(main::isFinishing);
        assertFalse(App_Sp_Pref.read(App_Sp_Pref.IS_LOGGED_IN, true));
        assertEquals(LoginFragment.class.getName(), started(main).getComponent().getClassName());
        assertEquals("Session Expired !!!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRequiredUnderAnother4xxStatusAlsoLogsOut() {
        App_Sp_Pref.write(App_Sp_Pref.IS_LOGGED_IN, true);
        DownloadFragment screen = start(DownloadFragment.class);
        // The status here is 400, not a login-specific code. The listener must read login_required
        // from the body to log out.
        byte[] body = "{\"message\":\"login_required\",\"status\":\"fail\"}".getBytes();
        // The NetworkResponse is built with status 400, the body bytes, notModified false, a 0 ms
        // network time and no headers.
        new Listener_Error_Instagram(screen).onErrorResponse(new ClientError(new NetworkResponse(400, body, false, 0, new ArrayList<>())));
        assertFalse(App_Sp_Pref.read(App_Sp_Pref.IS_LOGGED_IN, true));
        assertEquals(LoginFragment.class.getName(), started(screen).getComponent().getClassName());
    }

    /**
     * Moves the pager first and lets the looper run, so the page fragment is created and has a
     * view. The fragment for that position is then returned, and callers read its view.
     */
    private static Fragment page(MainFragment main, int position) {
        ViewPager pager = main.findViewById(R.id.main_pager);
        pager.setCurrentItem(position);
        idle();
        return (Fragment) pager.getAdapter().instantiateItem(pager, position);
    }
}
