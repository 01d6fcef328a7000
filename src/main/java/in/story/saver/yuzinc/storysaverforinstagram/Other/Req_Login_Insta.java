/*
 * POST to the login endpoint that sends the username and password as a form body carrying a signed
 * JSON payload, with fixed client headers. The Set-Cookie headers of the response go to
 * Cookies_Instant, which stores the new session so that later Req_Insta calls send it.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Req_Login_Insta extends StringRequest {
    String username;
    String password;
    Context ctx;


    public Req_Login_Insta(Context ctx, String email, String password, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, Api_Instant.login_url, listener, errorListener);
        this.username = email;
        this.password = password;
        this.ctx = ctx;

    }


    /**
     * Builds a fresh map instead of calling addSessionCookie, so no previously stored session
     * cookie is sent with the login.
     */
    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();


        headers.put("X-IG-Capabilities", "3Q==");
        headers.put("User-Agent", "Instagram 9.6.0 Android (23/6.0.1; 640dpi; 1440x2560; samsung; SM-G935F; hero2lte; samsungexynos8890; en_NZ)");
        return headers;
    }

    /**
     * Volley form-encodes this map as the body. The JSON is built by string concatenation, with
     * JSONObject.quote escaping the password and username; device_id is "android-" plus
     * Utils_App.getDeviceId(ctx), and the remaining ids are fixed.
     */
    @Override
    protected Map<String, String> getParams() {

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("ig_sig_key_version", "4");
        paramsMap.put("signed_body", "90165dff8b85c52320bd11e8fc0b93e17b2853d5d65e27f6b1dd5a2c678b7880." + "{\"password\":" + JSONObject.quote(password) + ",\"adid\":\"ab1b2e04-ea48-4e07-b9dd-fcd6ab0632bf\",\"device_id\":\"android-" + Utils_App.getDeviceId(ctx) + "\",\"login_attempt_count\":\"0\",\"guid\":\"0fe0e0dc-09ab-4e58-8f6a-fd25933eeec3\",\"phone_id\":\"66ab85c4-0359-4517-a0e1-1bcc25bb076f\",\"username\":" + JSONObject.quote(username) + "}");


        return paramsMap;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // Runs before the body is decoded, so the session is stored even if the listener later
        // treats the response as a failed login.
        Cookies_Instant.getInstance(ctx).checkSessionCookie(response.allHeaders);


        System.out.println("response-->" + response.data.toString());


        return super.parseNetworkResponse(response);
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }
}
