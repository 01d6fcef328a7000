package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class Requested_Ad {

    public AdRequest req_ad;
    public static Requested_Ad instant_req;

    public AdRequest requested(){

        if (req_ad==null){
            Log.e("mybad","load");
            AdRequest.Builder builder = new AdRequest.Builder();
            req_ad =builder.build();
        }
        return req_ad;
    }
    public static Requested_Ad getI(){

        if (instant_req == null)
            instant_req = new Requested_Ad();
        return instant_req;
    }
}
