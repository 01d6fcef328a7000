package in.story.saver.yuzinc.storysaverforinstagram.Other;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.webkit.CookieManager;

import java.io.File;

public class Download_Utils {

    Context cxts;

    public Download_Utils(Context ct) {
        this.cxts = ct;
    }

    public void download(String url, String file_path, String name) {


        Uri Download_Uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        request.addRequestHeader("cookie", CookieManager.getInstance().getCookie(url));


        request.setDescription("Downloading file...");


        request.setTitle(name);
        request.allowScanningByMediaScanner();
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        File file = new File(file_path + File.separator + name);
        request.setDestinationUri(Uri.fromFile(file));

        DownloadManager manager = (DownloadManager) cxts.getSystemService(Context.DOWNLOAD_SERVICE);

        if (manager != null) {
            manager.enqueue(request);
        }
    }
}
