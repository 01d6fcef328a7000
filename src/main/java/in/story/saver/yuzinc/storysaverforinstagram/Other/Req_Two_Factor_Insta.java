/*
 * Volley POST that sends a two-factor verification code for a login, as a form-encoded signed_body
 * with fixed app headers. The JSON inside signed_body carries the device's Android id, the
 * username, the code and the identifier from the earlier login refusal. On each response the
 * headers go to the cookie store before Volley decodes the body as a string for the listener.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class Req_Two_Factor_Insta extends StringRequest {

    String verification_code, username, identifier;
    Context ctxs;

    /**
     * The context is kept for the device id in getParams and for the cookie store in
     * parseNetworkResponse.
     */
    public Req_Two_Factor_Insta(Context context, String user_id, String verificationCode, String two_factor_identifier, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, Api_Instant.two_factor_login, listener, errorListener);
        this.username = user_id;
        this.verification_code = verificationCode;
        this.identifier = two_factor_identifier;
        this.ctxs = context;

    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<>();


        headers.put("X-IG-Capabilities", "3Q==");
        headers.put("User-Agent", "Instagram 9.6.0 Android (23/6.0.1; 640dpi; 1440x2560; samsung; SM-G935F; hero2lte; samsungexynos8890; en_NZ)");
        return headers;
    }

    @Override
    protected Map<String, String> getParams() {

        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("ig_sig_key_version", "4");
        // JSONObject.quote escapes and quotes each user value, so a name or code holding quotes or
        // backslashes still leaves the JSON valid.
        paramsMap.put("signed_body", "90165dff8b85c52320bd11e8fc0b93e17b2853d5d65e27f6b1dd5a2c678b7880." + "{\"adid\":\"ab1b2e04-ea48-4e07-b9dd-fcd6ab0632bf\",\"device_id\":\"android-" + Utils_App.getDeviceId(ctxs) + "\",\"login_attempt_count\":\"0\",\"guid\":\"0fe0e0dc-09ab-4e58-8f6a-fd25933eeec3\",\"phone_id\":\"66ab85c4-0359-4517-a0e1-1bcc25bb076f\",\"username\":" + JSONObject.quote(username) + ",\"verification_code\":" + JSONObject.quote(verification_code) + ",\"two_factor_identifier\":" + JSONObject.quote(identifier) + "}");
        System.out.println("Outing for 2fa-->" + paramsMap.keySet());

        return paramsMap;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // This runs on Volley's worker thread before delivery, so the session cookies are stored
        // before the listener sees the response.
        Cookies_Instant.getInstance(ctxs).checkSessionCookie(response.allHeaders);
        System.out.println("response-->" + Arrays.toString(response.data));
        return super.parseNetworkResponse(response);
    }

    @Override
    public String getBodyContentType() {
        // Matches the map from getParams, which Volley form-encodes into the request body.
        return "application/x-www-form-urlencoded";
    }
}
