/*
 * Activity that sends one of three login requests and handles all replies in the same two
 * callbacks. Each button, or the web dialog's redirect, goes through send, which shows the
 * progress bar before queueing; both callbacks hide it again. On success, logged_in_user fills the
 * static User_Login_Model and the preferences, then this screen is replaced with MainFragment. On
 * failure the screen shows Instagram's message, or, when two-factor is required, it stores the
 * identifier and reveals the code field. The verify button for that code reuses the typed
 * username.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Api_Instant;
import in.story.saver.yuzinc.storysaverforinstagram.Other.App_Sp_Pref;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Req_Login_Insta;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Req_Two_Factor_Insta;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Toast_Messages;
import in.story.saver.yuzinc.storysaverforinstagram.Other.fb_Login_Req_Insta;
import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.models.User_Login_Model;

import org.json.JSONObject;

/**
 * Login screen: username and password, a two-factor code when Instagram asks for one, or a
 * Facebook token from the Facebook dialog. The request classes store the session cookies; this
 * screen stores the user and opens the main screen.
 */
public class LoginFragment extends AppCompatActivity implements Response.Listener<String>, Response.ErrorListener {
    EditText edit_username, edit_password, edit_code;
    View view_two_factor;
    WebView web_fb;
    ProgressBar bar_prog;
    /**
     * Set by onErrorResponse from a two-factor refusal. The verify button sends it as it is, so it
     * stays null until such a refusal arrives.
     */
    String two_factor_identifier;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Prepares the preferences that onResponse writes.
        App_Sp_Pref.init(this);
        edit_username = findViewById(R.id.edit_username);
        edit_password = findViewById(R.id.edit_password);
        edit_code = findViewById(R.id.edit_code);
        view_two_factor = findViewById(R.id.view_two_factor);
        web_fb = findViewById(R.id.web_fb);
        bar_prog = findViewById(R.id.prog_pb);

        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed, but the password is sent exactly as typed, spaces
                // included.
                String username = edit_username.getText().toString().trim();
                String password = edit_password.getText().toString();
                if (username.isEmpty() || password.isEmpty()) {
                    Toast_Messages.showMessage(LoginFragment.this, getString(R.string.fill_credentials));
                    return;
                }
                send(new Req_Login_Insta(LoginFragment.this, username, password, LoginFragment.this, LoginFragment.this));
            }
        });
        findViewById(R.id.btn_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edit_code.getText().toString().trim();
                if (code.isEmpty()) {
                    Toast_Messages.showMessage(LoginFragment.this, getString(R.string.fill_code));
                    return;
                }
                // The username field is read again at tap time, so editing it after the refusal
                // sends a different username with the stored identifier.
                send(new Req_Two_Factor_Insta(LoginFragment.this, edit_username.getText().toString().trim(), code, two_factor_identifier, LoginFragment.this, LoginFragment.this));
            }
        });
        findViewById(R.id.btn_fb_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                web_fb.setVisibility(View.VISIBLE);
                web_fb.loadUrl(Api_Instant.fb_login_site);
            }
        });
        // The Facebook dialog ends by redirecting to fbconnect://success#access_token=...
        web_fb.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL, including the dialog's own pages, loads normally in the WebView.
                if (!url.startsWith("fbconnect://success")) {
                    return false;
                }
                web_fb.setVisibility(View.GONE);
                String token = Uri.parse(url.replace('#', '?')).getQueryParameter("access_token");
                send(new fb_Login_Req_Insta(LoginFragment.this, token, LoginFragment.this, LoginFragment.this));
                // Returning true tells the WebView not to load the fbconnect URL itself.
                return true;
            }
        });
    }

    private void send(Request<String> request) {
        bar_prog.setVisibility(View.VISIBLE);
        // Volley delivers the reply to onResponse or onErrorResponse on the main thread.
        Api_Instant.RestClient.getInstance(this).addToRequestQueue(request);
    }

    @Override
    public void onResponse(String response) {
        bar_prog.setVisibility(View.GONE);
        try {
            // This throws if the reply lacks logged_in_user or its pk or username, which sends
            // control to the generic error toast. profile_pic_url is optional and becomes an empty
            // string when absent.
            JSONObject user = new JSONObject(response).getJSONObject("logged_in_user");
            User_Login_Model.user_id = user.getString("pk");
            User_Login_Model.username = user.getString("username");
            User_Login_Model.profile_pic_url = user.optString("profile_pic_url");
            App_Sp_Pref.write(App_Sp_Pref.IS_LOGGED_IN, true);
            App_Sp_Pref.write(App_Sp_Pref.USER_ID, User_Login_Model.user_id);
            App_Sp_Pref.write(App_Sp_Pref.USERNAME, User_Login_Model.username);
            App_Sp_Pref.write(App_Sp_Pref.USER_DP, User_Login_Model.profile_pic_url);
            // finish removes the login screen, so Back from the main screen does not return here.
            startActivity(new Intent(this, MainFragment.class));
            finish();
        } catch (Exception e) {
            Toast_Messages.showAnErrorOccurredMessage(this);
        }
    }

    /**
     * A refusal carries Instagram's message; a two-factor account gets the code field instead.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        bar_prog.setVisibility(View.GONE);
        // No response at all, for example with no connection, counts as a network problem.
        if (error.networkResponse == null) {
            Toast_Messages.showNoInternetError(this);
            return;
        }
        try {
            JSONObject data = new JSONObject(new String(error.networkResponse.data));
            // optBoolean gives false when the key is missing, so ordinary refusals take the
            // message branch. A body without a message throws into the generic toast.
            if (data.optBoolean("two_factor_required")) {
                two_factor_identifier = data.getJSONObject("two_factor_info").getString("two_factor_identifier");
                view_two_factor.setVisibility(View.VISIBLE);
                Toast_Messages.showMessage(this, getString(R.string.two_factor_sent));
            } else {
                Toast_Messages.showMessage(this, data.getString("message"));
            }
        } catch (Exception e) {
            Toast_Messages.showAnErrorOccurredMessage(this);
        }
    }
}
