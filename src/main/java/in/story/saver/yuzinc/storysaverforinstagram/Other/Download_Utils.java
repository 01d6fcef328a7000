/*
 * Passes one URL to the system DownloadManager, which saves it as name inside file_path, sends
 * along any WebView cookies stored for that URL, and keeps a notification visible after the
 * download completes.
 */
package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import java.io.File;

public class Download_Utils {

    Context context;

    public Download_Utils(Context ct) {
        this.context = ct;
    }

    public void download(String url, String file_path, String name) {


        Uri download_uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(download_uri);
        request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));


        request.setDescription("Downloading file...");


        request.setTitle(name);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File file = new File(file_path + File.separator + name);
        request.setDestinationUri(Uri.fromFile(file));

        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);

        // If the download service is unavailable, the request is dropped without any error.
        if (manager != null) {
            manager.enqueue(request);
        }
    }
}
