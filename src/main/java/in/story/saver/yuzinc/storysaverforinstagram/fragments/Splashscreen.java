/*
 * Displays a holding layout, waits 3600 ms, then starts HomeActivity and finishes. When Ad_Inter
 * reports a connection, an interstitial load is begun on its shared instance before the switch.
 * Both branches otherwise open the same screen.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.appcompat.app.AppCompatActivity;

import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.advertise.Ad_Inter;

public class Splashscreen extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hold_activity);
        // The no-argument Handler binds to the looper of the thread running onCreate, which is the
        // UI thread, so the delayed navigation also runs on that thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                if (Ad_Inter.isInternetOn(Splashscreen.this)){
                    Ad_Inter.getInstance().load_ad_interstitial(Splashscreen.this);
                    Intent mi = new Intent(Splashscreen.this, HomeActivity.class);
                    startActivity(mi);
                    finish();

                }else {

                    Intent mi = new Intent(Splashscreen.this, HomeActivity.class);
                    startActivity(mi);
                    finish();

                }


            }
        }, 3600);

    }
}
