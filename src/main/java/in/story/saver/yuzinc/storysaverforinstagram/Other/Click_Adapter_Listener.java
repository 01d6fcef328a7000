/*
 * Callback through which a list row reports a tap and its adapter position.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.view.View;

public interface Click_Adapter_Listener {
    void onClick(View view, int position);
}
