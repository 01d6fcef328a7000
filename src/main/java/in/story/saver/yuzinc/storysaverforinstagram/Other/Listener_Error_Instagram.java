/*
 * Handles failed Volley requests for a screen. It hides the progress bar if one was given, then
 * shows a toast chosen from the failure. With no response, or no connection, it reports no
 * internet. A JSON body whose message is login_required clears the logged-in flag, closes the
 * calling activity and opens the login screen. Every other body, or one that fails to parse, gets
 * the generic error toast.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import in.story.saver.yuzinc.storysaverforinstagram.fragments.LoginFragment;

import org.json.JSONObject;

public class Listener_Error_Instagram implements Response.ErrorListener {

    private Context ctxs;
    private ProgressBar prog_bar;
    CustomHandler custom_handler;

    public Listener_Error_Instagram(Context context, ProgressBar prog_bar, CustomHandler custom_handler) {

        this.custom_handler = custom_handler;
        this.ctxs = context;
        this.prog_bar = prog_bar;
    }

    public Listener_Error_Instagram(Context cntxt, ProgressBar prog_bar) {

        this.ctxs = cntxt;
        this.prog_bar = prog_bar;
    }


    public Listener_Error_Instagram(Context cntxt) {

        this.ctxs = cntxt;

    }

    @Override
    public void onErrorResponse(VolleyError e) {

        // The bar is null when the one-argument constructor was used.
        if (prog_bar != null) {
            prog_bar.setVisibility(View.GONE);
        }

        if (e.networkResponse == null || e instanceof NoConnectionError) {
            Toast_Messages.showNoInternetError(ctxs);
        } else {

            try {

                // The body is decoded with the platform default charset; a JSONException or any
                // other failure here falls to the generic toast in the catch below.
                JSONObject data = new JSONObject(new String(e.networkResponse.data));

                if (data.has("message")) {
                    if (data.getString("message").equals("login_required")) {
                        App_Sp_Pref.init(ctxs);

                        App_Sp_Pref.write(App_Sp_Pref.IS_LOGGED_IN, false);

                        Toast_Messages.showMessage(ctxs, "Session Expired !!!");
                        // finish applies only when the context is an activity, and the login
                        // screen is then started from that same context.
                        if (ctxs instanceof Activity) {
                            ((Activity) ctxs).finish();
                        }
                        Intent intent = new Intent(ctxs, LoginFragment.class);
                        ctxs.startActivity(intent);


                    } else {
                        Toast_Messages.showAnErrorOccurredMessage(ctxs);
                    }

                } else {
                    Toast_Messages.showAnErrorOccurredMessage(ctxs);
                }


            } catch (Exception e1) {
                Toast_Messages.showAnErrorOccurredMessage(ctxs);
            }


        }
    }

    public interface CustomHandler {
        void onHandle();
    }
}
