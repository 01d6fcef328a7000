/*
 * Drives the splash and home screens through their clicks, raw touches, dialogs, permission
 * results and lifecycle. Most tests check the intent the screen last started and whether the
 * screen is finishing. Menu animations and delayed work run only when main-looper time is
 * advanced, which settle() does in three-second steps. touch() sends raw motion events through the
 * activity, so they take the same path a finger would.
 */
package in.story.saver.yuzinc.storysaverforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import in.story.saver.yuzinc.storysaverforinstagram.Other.App_Sp_Pref;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Receiver_Change_Net;
import in.story.saver.yuzinc.storysaverforinstagram.advertise.Ad_Inter;
import in.story.saver.yuzinc.storysaverforinstagram.advertise.Constant;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.HomeActivity;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.LoginFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.MainFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.Splashscreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

public class HomeActivityTest extends AppTest {

    @Test
    public void splashOpensHomeAfterItsDelayAndLoadsAnInterstitialWhenOnline() {
        // The two idle steps bound the splash delay. Nothing has started at 3500 ms, but home has
        // started by 3600 ms. The interstitial must already be held by the Ad_Inter singleton at
        // that point.
        Splashscreen splash = start(Splashscreen.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        assertNull(started(splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(HomeActivity.class.getName(), started(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNotNull(Ad_Inter.getInstance().inter_Ad);
    }

    @Test
    public void startButtonOpensLoginWhenLoggedOutAndMainWhenLoggedIn() {
        // The login flag is read on each click, not when the screen starts. Writing it between the
        // two clicks therefore changes the target from login to main.
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.start_image).performClick();
        assertEquals(LoginFragment.class.getName(), started(home).getComponent().getClassName());
        App_Sp_Pref.write(App_Sp_Pref.IS_LOGGED_IN, true);
        home.findViewById(R.id.start_image).performClick();
        assertEquals(MainFragment.class.getName(), started(home).getComponent().getClassName());
    }

    @Test
    public void rateOpensTheStoreOrFallsBackToItsWebPage() {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.image_rate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), started(home).getDataString());
        // no store app on the device: startActivity throws and the web page opens instead
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + home.getPackageName()));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        home.findViewById(R.id.image_rate).performClick();
        assertEquals(web.getDataString(), started(home).getDataString());
    }

    @Test
    public void moreAppsAndPrivacyOpenTheirPages() {
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.more_image).performClick();
        assertEquals(Constant.other_app, started(home).getDataString());
        home.findViewById(R.id.privacy_image).performClick();
        assertEquals(Constant.policy_app, started(home).getDataString());
    }

    @Test
    public void shareOffersTheBannerThroughTheFileProvider() {
        // The share click writes the banner as image.png into the external cache dir and offers it
        // through the file provider authority. The share text ends with the app's package name.
        HomeActivity home = start(HomeActivity.class);
        home.findViewById(R.id.share_image).performClick();
        Intent chooser = started(home);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("in.story.saver.highlight.storysaverforinstagram.provider", uri.getAuthority());
        assertTrue(new File(home.getExternalCacheDir(), "image.png").length() > 0);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(home.getPackageName()));
    }

    @Test
    public void springMenuOpensFromTheTitleBarAndItsRowsAct() {
        // The spring menu starts hidden. The first child of the title bar opens it, and clicking
        // imae_homes closes it again. Each toggle is given three seconds to animate.
        HomeActivity home = start(HomeActivity.class);
        View menu = home.findViewById(R.id.imae_homes);
        assertFalse(menu.isShown());
        ((ViewGroup) home.findViewById(R.id.title_bar)).getChildAt(0).performClick();
        settle();
        assertTrue(menu.isShown());
        home.findViewById(R.id.imae_homes).performClick();
        settle();
        assertFalse(menu.isShown());
        // The rows are clicked after the menu has closed. performClick calls their listeners
        // whatever their visibility, so these checks cover only each row's action. Exit comes last
        // because it finishes the activity.
        home.findViewById(R.id.image_mshare).performClick();
        assertEquals(Intent.ACTION_CHOOSER, started(home).getAction());
        home.findViewById(R.id.image_msercure).performClick();
        assertEquals(Constant.policy_app, started(home).getDataString());
        home.findViewById(R.id.image_mmore).performClick();
        assertEquals(Constant.other_app, started(home).getDataString());
        home.findViewById(R.id.image_mrate).performClick();
        assertEquals("market://details?id=" + home.getPackageName(), started(home).getDataString());
        home.findViewById(R.id.image__mexit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void touchesReachTheViewsThroughTheMenuAndAnEdgeDragOpensIt() {
        HomeActivity home = start(HomeActivity.class);
        View startButton = home.findViewById(R.id.start_image);
        int[] at = new int[2];
        startButton.getLocationInWindow(at);
        // Taps 10 px inside the start button's window position. Reaching the button shows that the
        // menu layout passes ordinary taps through to the content below.
        touch(home, MotionEvent.ACTION_DOWN, at[0] + 10, at[1] + 10);
        touch(home, MotionEvent.ACTION_UP, at[0] + 10, at[1] + 10);
        idle();
        assertEquals(LoginFragment.class.getName(), started(home).getComponent().getClassName());

        int width = home.getWindow().getDecorView().getWidth();
        // A drag that starts 2 px from the left edge and moves to 60% of the window width opens
        // the menu. For a 320 px wide window the drag ends at x = 192.
        touch(home, MotionEvent.ACTION_DOWN, 2, 300);
        touch(home, MotionEvent.ACTION_MOVE, width * 0.6f, 300);
        touch(home, MotionEvent.ACTION_UP, width * 0.6f, 300);
        settle();
        assertTrue(home.findViewById(R.id.imae_homes).isShown());
    }

    @Test
    public void backShowsTheExitDialogWithItsStarsAndExitCloses() {
        HomeActivity home = start(HomeActivity.class);
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The stars drawable is checked after 200 ms of looper time, so it is read only after the
        // dialog's delayed work has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        AnimationDrawable stars = (AnimationDrawable) ((ImageView) dialog.findViewById(R.id.bar_rating)).getDrawable();
        assertEquals(18, stars.getNumberOfFrames());
        // Rating from the dialog opens the web store page but leaves home running. Only the exit
        // button dismisses the dialog and finishes home.
        dialog.findViewById(R.id.click_rate_exit).performClick();
        assertTrue(started(home).getDataString().startsWith("http://play.google.com/store/apps/details"));
        assertFalse(home.isFinishing());
        dialog.findViewById(R.id.click_box_exit).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }

    @Test
    public void permissionsAreAskedAtStartAndADenialClosesHome() {
        HomeActivity home = start(HomeActivity.class);
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        assertTrue(Arrays.asList(asked).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION)));
        // A new int array is all zeros, which equals PERMISSION_GRANTED, so the first result
        // grants every asked permission and home stays open.
        int[] granted = new int[asked.length];
        home.onRequestPermissionsResult(111, asked, granted);
        assertFalse(home.isFinishing());
        // Denying just the first asked permission is enough to finish home with the storage
        // message.
        granted[0] = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(111, asked, granted);
        assertTrue(home.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("My App cannot run without Storage Permissions"));
    }

    @Test
    public void connectivityReceiverIsRegisteredOnResumeOnly() {
        // setup() runs the lifecycle through resume, which is when the connectivity receiver is
        // expected to be registered. Pausing must unregister it, leaving no receiver for the
        // action.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Intent change = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).get(0) instanceof Receiver_Change_Net);
        controller.pause();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(change).isEmpty());
    }

    /**
     * Advances main-looper time by three seconds, which is long enough for the menu animations
     * these tests wait on.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /**
     * Builds each event with equal down and event times and no meta state, then dispatches it
     * through the activity so it follows the full touch path.
     */
    private static void touch(HomeActivity home, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        home.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
