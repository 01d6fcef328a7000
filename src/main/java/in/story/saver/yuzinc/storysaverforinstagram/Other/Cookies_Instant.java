/*
 * Carries the session cookie between Volley responses, App_Sp_Pref and later requests.
 * checkSessionCookie pulls four values out of Set-Cookie headers and stores them, and
 * addSessionCookie writes them back as one Cookie header. One instance is shared through
 * getInstance, and building it also initialises App_Sp_Pref, which both methods rely on.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;

import com.android.volley.Header;

import java.util.List;
import java.util.Map;

public class Cookies_Instant {

    Context context;
    private static final String key_user = "ds_user=";
    private static final String user_id_key = "ds_user_id=";
    private static final String csrftoken_key = "csrftoken=";
    private static final String set_cookie_key = "Set-Cookie";
    private static final String cookie_key = "Cookie";


    private static final String sessionid_key = "sessionid=";
    private static Cookies_Instant instance;


    /**
     * Being public, the constructor replaces the shared instance each time it is called.
     */
    public Cookies_Instant(Context ctx) {
        instance =this;
        this.context = ctx;
        App_Sp_Pref.init(ctx);
    }


    public static synchronized Cookies_Instant getInstance(Context ctx) {
        if (instance == null) {
            instance = new Cookies_Instant(ctx);
        }
        return instance;
    }

    /**
     * Joins all Set-Cookie values without a separator, then takes the text between each name's
     * first match and the next "; ", so "ds_user_id=42; Path=/" gives "42". If any of the four
     * names is missing, indexing [1] throws, the exception is printed, and nothing is stored,
     * because every write comes after all four values are parsed.
     */
    public final void checkSessionCookie(List<Header> headers) {

        try {
            StringBuilder stringBuilder = new StringBuilder();
            for (Header hr : headers) {
                if (hr.getName().equals(set_cookie_key)) {
                    stringBuilder.append(hr.getValue());
                }

            }


            String cooki = stringBuilder.toString();


            String ds_user_id = cooki.split(user_id_key)[1].split("; ")[0];
            String ds_user = cooki.split(key_user)[1].split("; ")[0];

            String session_id = cooki.split(sessionid_key)[1].split("; ")[0];
            String csrftoken = cooki.split(csrftoken_key)[1].split("; ")[0];


            App_Sp_Pref.write(App_Sp_Pref.DS_USER, ds_user);

            App_Sp_Pref.write(App_Sp_Pref.DS_USER_ID, ds_user_id);

            App_Sp_Pref.write(App_Sp_Pref.SESSION_ID, session_id);
            App_Sp_Pref.write(App_Sp_Pref.CSRFTOKEN, csrftoken);


        } catch (Exception e) {
            e.printStackTrace();

        }


    }


    /**
     * Acts only when all four stored values are non-empty, and otherwise leaves headers unchanged.
     * With stored values 42, bob, s1 and t1 it builds "ds_user_id=42; ds_user=bob; sessionid=s1;
     * csrftoken=t1; " and appends any Cookie value already in the map.
     */
    public final void addSessionCookie(Map<String, String> headers) {

        String ds_user_id = App_Sp_Pref.read(App_Sp_Pref.DS_USER_ID, "");

        String ds_user = App_Sp_Pref.read(App_Sp_Pref.DS_USER, "");

        String sessionId = App_Sp_Pref.read(App_Sp_Pref.SESSION_ID, "");

        String csrftoken = App_Sp_Pref.read(App_Sp_Pref.CSRFTOKEN, "");

        if (ds_user_id.length() > 0 && ds_user.length() > 0 && sessionId.length() > 0
                && csrftoken.length() > 0) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(user_id_key);
            stringBuilder.append(ds_user_id);
            stringBuilder.append("; ");

            stringBuilder.append(key_user);
            stringBuilder.append(ds_user);
            stringBuilder.append("; ");

            stringBuilder.append(sessionid_key);
            stringBuilder.append(sessionId);
            stringBuilder.append("; ");

            stringBuilder.append(csrftoken_key);
            stringBuilder.append(csrftoken);
            stringBuilder.append("; ");


            if (headers.containsKey(cookie_key)) {
                stringBuilder.append(headers.get(cookie_key));
            }
            headers.put(cookie_key, stringBuilder.toString());
        }




    }
}
