package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Req_Post_Insta extends StringRequest {
    JSONObject jsonObject;
    Context context;

    public Req_Post_Insta(Context context, JSONObject jsonObject, String url, Response.Listener<String> Listener, Response.ErrorListener listener) {
        super(Method.POST, url, Listener, listener);
        this.context= context;
        this.jsonObject=jsonObject;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        Cookies_Instant.getInstance(context).checkSessionCookie(response.allHeaders);
        String str_load=new String(response.data);
        System.out.println("Server Response-->"+str_load);
        return super.parseNetworkResponse(response);
    }
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headerss = super.getHeaders();
        if (headerss == null || headerss.equals(Collections.emptyMap())) {
            headerss = new HashMap<String, String>();
        }

        Cookies_Instant.getInstance(context).addSessionCookie(headerss);

        headerss.put("X-IG-Capabilities","3Q==");

        headerss.put("User-Agent","Instagram 9.6.0 Android (23/6.0.1; 640dpi; 1440x2560; samsung; SM-G935F; hero2lte; samsungexynos8890; en_NZ)");

        return headerss;
    }

    @Override
    protected Map<String, String> getParams() {
        Map<String ,String> params=new HashMap<>();

        params.put("ig_sig_key_version","4");
        params.put("signed_body","90165dff8b85c52320bd11e8fc0b93e17b2853d5d65e27f6b1dd5a2c678b7880."+jsonObject.toString());

        System.out.println("Outgoing body-->"+params);

        return params;
    }

    @Override
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }
}
