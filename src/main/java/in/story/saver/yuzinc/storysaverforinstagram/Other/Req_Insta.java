/*
 * GET request that returns the body as a string and is tied to the stored session. Each outgoing
 * request gets the saved cookie plus fixed client headers, and each response's Set-Cookie headers
 * refresh the stored session before the body is decoded. The raw response body is also printed to
 * standard output.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Req_Insta extends StringRequest {
    Context ctxs;


    public Req_Insta(Context ctx, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
        this.ctxs = ctx;


    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {

        Cookies_Instant.getInstance(ctxs).checkSessionCookie(response.allHeaders);
        System.out.println("Server Response-->" + new String(response.data));

        return super.parseNetworkResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley's default headers are an empty, immutable map, so a new HashMap replaces it
        // before any entries are added.
        Map<String, String> headers = super.getHeaders();
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        // The cookie is added first, so a later put with the same key would override it.
        Cookies_Instant.getInstance(ctxs).addSessionCookie(headers);
        headers.put("X-IG-Capabilities", "3Q==");
        headers.put("User-Agent", "Instagram 9.6.0 Android (23/6.0.1; 640dpi; 1440x2560; samsung; SM-G935F; hero2lte; samsungexynos8890; en_NZ)");
        System.out.println("Headers-->" + headers.keySet());
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }
}
