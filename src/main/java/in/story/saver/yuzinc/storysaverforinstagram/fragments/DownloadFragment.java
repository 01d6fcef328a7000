/*
 * Lists the files in a folder named after the app at the root of external storage in a
 * three-column grid. A tapped file opens through a chooser, with read access granted via
 * FileProvider. A Facebook interstitial is loaded in onCreate. Pressing back shows it when it is
 * loaded, and dismissing it closes the activity, so the ad stands between the user and leaving. An
 * empty folder swaps the whole layout for a no-files screen.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Click_Adapter_Listener;
import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.adapters.Storage_Adapter;
import in.story.saver.yuzinc.storysaverforinstagram.advertise.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DownloadFragment extends AppCompatActivity {

    RecyclerView view_recycle;
    Storage_Adapter adap_files;
    ArrayList<File> files = new ArrayList<>();
    private InterstitialAd ad_interstitial_facebk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_image);

        // Loaded up front so onBackPressed can find it ready. The same object is reloaded after
        // each dismissal and released in onDestroy.
        ad_interstitial_facebk = new InterstitialAd(this, Constant.facebk_ad_interstitial);
        ad_interstitial_facebk.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Back was spent showing the ad, so closing the ad completes the leave the user
                // asked for.
                finish();
                // Load a new interstitial ad
                ad_interstitial_facebk.loadAd();
            }

            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        ad_interstitial_facebk.loadAd();

        view_recycle = findViewById(R.id.view_recycle);
        view_recycle.setLayoutManager(new GridLayoutManager(this, 3));
        adap_files = new Storage_Adapter(this, files);
        view_recycle.setAdapter(adap_files);


        // The path is the root of external storage plus the app_name string plus a separator, and
        // mkdirs also creates missing parents.
        final File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + getString(R.string.app_name) + File.separator);
        if (!file.exists()) {
            file.mkdirs();
        }

        // files is the list the adapter was built with, so filling it and notifying is enough to
        // show the entries.
        files.addAll(getListFiles(file));
        adap_files.notifyDataSetChanged();

        adap_files.setAdap_listner(new Click_Adapter_Listener() {
            @Override
            public void onClick(View v, int position) {
                File f1 = files.get(position);
                Intent intent = new Intent(Intent.ACTION_VIEW);
            
                // The authority is the package name plus ".provider". getUriForFile throws
                // IllegalArgumentException if no FileProvider with that authority covers the file.
                Uri imageUri = FileProvider.getUriForFile(DownloadFragment.this, getApplicationContext().getPackageName() + ".provider", f1);
                intent.setDataAndType(imageUri, "*/*");

                try {
                    String ext = f1.getName().substring(f1.getName().lastIndexOf("."));
                    System.out.println("Extension--->" + ext);
                    if (ext.equals(".jpg")) {
                        intent.setDataAndType(imageUri, "image/jpeg");
                    } else if (ext.equals(".mp4")) {
                        intent.setDataAndType(imageUri, "video/mp4");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                grantAllUriPermissions(DownloadFragment.this, intent, imageUri);
                try {
                    startActivity(Intent.createChooser(intent, "Open With"));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(DownloadFragment.this, "No application available", Toast.LENGTH_LONG).show();
                }
            }

            public void onLongClick(View v, int position) {

            }
        });

        // The grid was already set up, but replacing the content view drops it and leaves only the
        // no-files layout.
        if (files.size() == 0) {
            setContentView(R.layout.no_files);
        }
    }

    /**
     * Keeps only non-directory entries directly inside the folder and does not enter subfolders.
     * The order is the reverse of listFiles, which itself promises no order.
     */
    ArrayList<File> getListFiles(File parentDir) {
        ArrayList<File> inFiles = new ArrayList<>();
        File[] listed = parentDir.listFiles();
        // listFiles() gives null when the folder could not be created or read
        if (listed != null) {
            for (File file : listed) {
                if (!file.isDirectory()) {
                    inFiles.add(file);
                }
            }
        }
        Collections.reverse(inFiles);
        return inFiles;
    }

    /**
     * Grants read and write on the URI to every package whose activity can handle the intent, so
     * whichever one is picked in the chooser can open the file.
     */
    private void grantAllUriPermissions(Context context, Intent intent, Uri uri) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfoList = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
    }

    @Override
    protected void onDestroy() {
        ad_interstitial_facebk.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A loaded ad is shown instead of leaving, and the listener finishes the activity once the
        // ad is dismissed. Otherwise back runs normally and finish is called as well.
        if (ad_interstitial_facebk != null && ad_interstitial_facebk.isAdLoaded()) {
            ad_interstitial_facebk.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }
}
