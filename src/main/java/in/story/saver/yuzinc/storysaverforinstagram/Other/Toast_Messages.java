/*
 * Static helpers that show short toasts, two of them with text from string resources. Each catches
 * any exception from building or showing the toast and only prints its stack trace, so a failing
 * toast does not reach the caller.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.content.Context;
import android.widget.Toast;

import in.story.saver.yuzinc.storysaverforinstagram.R;

public class Toast_Messages {

    public static void showNoInternetError(Context ctx) {
        try {
            Toast.makeText(ctx, ctx.getString(R.string.internet_error), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMessage(Context ctx, String message) {
        try {
            Toast.makeText(ctx, message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showAnErrorOccurredMessage(Context ctx) {
        try {
            Toast.makeText(ctx, ctx.getString(R.string.error_occurred), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
