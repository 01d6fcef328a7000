/*
 * Keeps the Instagram endpoint URLs, all built from one host string, along with a Volley-backed
 * singleton client. Request classes take their URLs from here, and callers queue those requests
 * through RestClient.getInstance(context).addToRequestQueue, which creates the Volley queue from
 * the stored context when it is first needed.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class Api_Instant {

    // Instagram's API host, unless the system property "instagram.api" points the app elsewhere.
    static String api_host = System.getProperty("instagram.api", "https://i.instagram.com");
    public static String login_url = api_host + "/api/v1/accounts/login/";
    public static String search = api_host + "/api/v1/users/search?query=";
    public static String two_factor_login = api_host + "/api/v1/accounts/two_factor_login/";
    public static String fb_login_site = "http://m.facebook.com/v2.8/dialog/oauth?client_id=YOUR_FACEBOOK_APP_ID&e2e=%7B%22init%22%3A1531449214135%7D&sdk=android-4.18.0&scope=public_profile%2Cemail&state=%7B%220_auth_logger_id%22%3A%224dcfddb3-f9e6-4022-982a-6f5b9c2a8430%22%2C%223_method%22%3A%22web_view%22%7D&default_audience=friends&redirect_uri=fbconnect%3A%2F%2Fsuccess&auth_type=rerequest&display=touch&response_type=token%2Csigned_request&return_scopes=true";
    public static String fb_login_url = api_host + "/api/v1/fb/facebook_signup/";
    public static String story = api_host + "/api/v1/feed/reels_tray/";
    public static String story_details = api_host + "/api/v1/feed/reels_media/";
    public static String details_user = api_host + "/api/v1/users/";

    /**
     * Puts the id into the path as is, with no encoding, so an id of "123" gives host +
     * "/api/v1/highlights/123/highlights_tray/".
     */
    public static String getHighlights(String user_id) {
        return api_host + "/api/v1/highlights/" + user_id + "/highlights_tray/";
    }


    /**
     * Holds one Volley queue for the whole process; the context is static and set only when the
     * single instance is built.
     */
    public static class RestClient {

        private static RestClient instance;

        // Initialised before the constructor stores the context; on failure the queue is created lazily later
        private RequestQueue req_queue = getRequestQueue();
        private static Context ctx;

        private RestClient(Context context) {
            ctx = context;
        }

        /**
         * Synchronized so that concurrent first calls create one instance; every later call
         * ignores its context argument.
         */
        public static synchronized RestClient getInstance(Context context) {
            if (instance == null) {
                instance = new RestClient(context);
            }
            return instance;
        }

        /**
         * Returns the existing queue or builds one from the stored context; if building throws,
         * the exception is swallowed and null is returned, and the next call tries again.
         */
        public RequestQueue getRequestQueue() {
            if (req_queue == null) {
                try {
                    req_queue = Volley.newRequestQueue(ctx);
                } catch (Exception e) {
                }

            }
            return req_queue;
        }

        public <T> void addToRequestQueue(Request<T> req) {
            getRequestQueue().add(req);
        }
    }

}
