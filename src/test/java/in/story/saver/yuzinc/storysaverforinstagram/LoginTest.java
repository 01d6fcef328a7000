/*
 * Tests the login screen's password, two-factor and Facebook WebView flows against the app's
 * backend responses. A successful login stores the user, the session cookie values and the
 * logged-in flag in App_Sp_Pref, then opens the main screen. A refused login leaves those values
 * unset and starts nothing. Flows that answer asynchronously are awaited through a visibility
 * change or the screen finishing.
 */
package in.story.saver.yuzinc.storysaverforinstagram;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Api_Instant;
import in.story.saver.yuzinc.storysaverforinstagram.Other.App_Sp_Pref;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.LoginFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.MainFragment;
import in.story.saver.yuzinc.storysaverforinstagram.models.User_Login_Model;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {

    @Test
    public void passwordLoginStoresTheUserAndSessionAndOpensTheMainScreen() {
        // The shared login helper returns the login screen after a successful password login. The
        // account id 1001 is stored both as the user id and as the ds_user id. The static
        // User_Login_Model.username is set as well as the stored name.
        LoginFragment login = login("alice", "secret");
        assertEquals(MainFragment.class.getName(), started(login).getComponent().getClassName());
        assertTrue(App_Sp_Pref.read(App_Sp_Pref.IS_LOGGED_IN, false));
        assertEquals("1001", App_Sp_Pref.read(App_Sp_Pref.USER_ID, ""));
        assertEquals("alice", App_Sp_Pref.read(App_Sp_Pref.USERNAME, ""));
        assertEquals("alice", User_Login_Model.username);
        assertEquals("1001", App_Sp_Pref.read(App_Sp_Pref.DS_USER_ID, ""));
        assertFalse(App_Sp_Pref.read(App_Sp_Pref.SESSION_ID, "").isEmpty());
        assertFalse(App_Sp_Pref.read(App_Sp_Pref.CSRFTOKEN, "").isEmpty());
    }

    @Test
    public void aRefusedLoginShowsTheMessageAndABlankFieldSendsNothing() {
        LoginFragment login = start(LoginFragment.class);
        // Only the username is filled, so the click is rejected locally with fill_credentials and
        // the progress bar never shows. That shows no request was sent.
        type(login, R.id.edit_username, "alice");
        login.findViewById(R.id.btn_login).performClick();
        assertEquals(login.getString(R.string.fill_credentials), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, login.findViewById(R.id.prog_pb).getVisibility());

        type(login, R.id.edit_password, "wrong");
        login.findViewById(R.id.btn_login).performClick();
        // The server's refusal ends with the progress bar hidden again, and its message is shown
        // verbatim as a toast.
        waitFor(() -> login.findViewById(R.id.prog_pb).getVisibility() == View.GONE);
        assertEquals("The password you entered is incorrect. Please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(App_Sp_Pref.read(App_Sp_Pref.IS_LOGGED_IN, false));
        assertNull(started(login));
    }

    @Test
    public void twoFactorLoginAsksForTheCodeAndLogsInWithIt() {
        LoginFragment login = start(LoginFragment.class);
        type(login, R.id.edit_username, "bob");
        type(login, R.id.edit_password, "hunter2");
        login.findViewById(R.id.btn_login).performClick();
        // A two-factor challenge only reveals the code view. The logged-in flag stays false until
        // a code is accepted.
        waitFor(() -> login.findViewById(R.id.view_two_factor).getVisibility() == View.VISIBLE);
        assertFalse(App_Sp_Pref.read(App_Sp_Pref.IS_LOGGED_IN, false));

        type(login, R.id.edit_code, "000000");
        login.findViewById(R.id.btn_verify).performClick();
        // A rejected code keeps the screen open and shows the server's message. A second attempt
        // with another code is then allowed.
        waitFor(() -> login.findViewById(R.id.prog_pb).getVisibility() == View.GONE);
        assertEquals("Please check the security code sent you and try again.", ShadowToast.getTextOfLatestToast());

        type(login, R.id.edit_code, "123456");
        login.findViewById(R.id.btn_verify).performClick();
        // An accepted code logs the user in and finishes the login screen after starting the main
        // screen.
        waitFor(login::isFinishing);
        assertEquals("bob", App_Sp_Pref.read(App_Sp_Pref.USERNAME, ""));
        assertEquals(MainFragment.class.getName(), started(login).getComponent().getClassName());
    }

    @Test
    public void facebookLoginTakesTheTokenFromTheDialogsRedirect() {
        LoginFragment login = start(LoginFragment.class);
        // The Facebook button loads the login site constant into the screen's WebView instead of
        // starting another app.
        login.findViewById(R.id.btn_fb_login).performClick();
        WebView web = login.findViewById(R.id.web_fb);
        assertEquals(Api_Instant.fb_login_site, shadowOf(web).getLastLoadedUrl());
        // the Facebook dialog is Facebook's service: its redirect is handed to the WebView's client
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.facebook.com/login"));
        // The client returns true only for the fbconnect redirect. It takes access_token from the
        // URL fragment and exchanges it for an app session, which yields the user carol and a
        // non-empty session id.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "fbconnect://success#access_token=fb-token-carol&expires_in=5183999"));
        waitFor(login::isFinishing);
        assertEquals("carol", App_Sp_Pref.read(App_Sp_Pref.USERNAME, ""));
        assertNotEquals("", App_Sp_Pref.read(App_Sp_Pref.SESSION_ID, ""));
    }

    /**
     * Sets the text directly without key events, so any text watchers still see the change.
     */
    private static void type(LoginFragment login, int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }
}
