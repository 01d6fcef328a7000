/*
 * Static helpers for saved media: file names built from a user name, a timestamp and a random
 * number; the download folder on external storage; and the device's Android id.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import in.story.saver.yuzinc.storysaverforinstagram.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class Utils_App {
    public static  int ADS_PER_POST= 12;

    public static String getImageFileName(String userName) {
        Date date = Calendar.getInstance().getTime();
        // The month is a short name in the default locale and hh is the 12-hour clock. The random
        // number follows the seconds directly, and then comes the extension.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MMM_dd_hh_mm_ss");
        return userName + "_I_" + simpleDateFormat.format(date) + getRandom() + ".jpg";
    }

    public static String getVideoFileName(String userName) {
        Date date = Calendar.getInstance().getTime();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy_MMM_dd_hh_mm_ss");
        return userName + "_V_" + simpleDateFormat.format(date) + getRandom() + ".mp4";
    }

    public static String getRandom() {
        Random random = new Random();

        // nextInt(999) gives 0 to 998, added with no padding or separator.
        return "" + random.nextInt(999);
    }

    public static String getDownloadDirectory(Context context) {
        File mediaStorage = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + context.getString(R.string.app_name) + File.separator);

        // mkdirs also creates any missing parent folders.
        if (!mediaStorage.exists())
            mediaStorage.mkdirs();

        return (mediaStorage.toString());
    }

    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }
}
