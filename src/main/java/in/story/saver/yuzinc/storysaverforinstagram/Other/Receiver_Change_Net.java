/*
 * Receiver that asks the home screen to refresh its network details on each broadcast it gets. It
 * acts only when it was built with a HomeActivity context, and it ignores the broadcast's own
 * context and intent.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import in.story.saver.yuzinc.storysaverforinstagram.fragments.HomeActivity;

public class Receiver_Change_Net extends WakefulBroadcastReceiver {

    Context ctxs;

    public Receiver_Change_Net(Context context) {

        this.ctxs = context;

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if (ctxs instanceof HomeActivity) {
            ((HomeActivity) ctxs).setNetworkdetail();
        }
    }
}
