package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.util.Log;

import com.google.android.gms.ads.AdRequest;

public class Requested_Ad {

    public AdRequest req_ad;
    public static Requested_Ad instance;

    public AdRequest requested(){

        if (req_ad==null){
            Log.e("mybad","load");
            req_ad = new AdRequest.Builder().build();
        }
        return req_ad;
    }
    public static Requested_Ad getInstance(){

        if (instance == null)
            instance = new Requested_Ad();
        return instance;
    }
}
