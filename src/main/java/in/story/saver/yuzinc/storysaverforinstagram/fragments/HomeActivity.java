/*
 * Home screen that, on Android M and later, first requests the runtime permissions it checks and
 * closes itself if any of them is refused. It also loads native ads into a scroll view, sets up a
 * spring slide-out menu, and gives image buttons that open the next screen, rate the app, share
 * it, show the privacy page or list other apps. Each menu row repeats one of those buttons. All
 * touches go through the menu, and a connectivity receiver is registered only between onResume and
 * onPause. Back shows an exit dialog with a star animation instead of closing the activity.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.AdError;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.facebook.rebound.SpringConfig;
import com.jpeng.jpspringmenu.MenuListener;
import com.jpeng.jpspringmenu.SpringMenu;

import in.story.saver.yuzinc.storysaverforinstagram.Other.App_Sp_Pref;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Insta_Global;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Receiver_Change_Net;
import in.story.saver.yuzinc.storysaverforinstagram.Other.TitleBar;
import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.advertise.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity extends AppCompatActivity implements MenuListener {
    /**
     * Holds the ad request; scroll_View_native_ad is built from it in the listener, so that field
     * stays null until onAdsLoaded runs.
     */
    private NativeAdsManager manager;
    private NativeAdScrollView scroll_View_native_ad;
    /**
     * Created in onCreate and read by dispatchTouchEvent for every touch, so it must exist before
     * any touch reaches the activity.
     */
    SpringMenu menu_Spring;

    /**
     * Replaced by a new instance on each onResume and unregistered in onPause, so only the latest
     * instance is ever registered.
     */
    private Receiver_Change_Net receiver_network;
    TitleBar bar_title;

    private Insta_Global pref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The Insta_Global instance is fetched here, before any listener below can run.
        pref = Insta_Global.getInstance(HomeActivity.this);

        // Runtime permission requests exist only from API 23; below it checkMultiplePermissions is
        // skipped and permissions come from install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkMultiplePermissions();
        }
        // The last argument asks the manager for up to 5 ads for this placement.
        manager = new NativeAdsManager(this, "501091137753587_501092861086748", 5);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                // The ad view is only built once ads have loaded; it takes manager as its ad
                // source and is appended to the layout's container.
                scroll_View_native_ad = new NativeAdScrollView(HomeActivity.this, manager, NativeAdView.Type.HEIGHT_300);
                LinearLayout nativeAdContainer = findViewById(R.id.contaibner_hr_scroll);
                nativeAdContainer.addView(scroll_View_native_ad);
            }

            @Override
            public void onAdError(AdError adError) {
            }
        });
        // Asks the manager to cache all ad media as part of loading.
        manager.loadAds(NativeAdBase.MediaCacheFlag.ALL);


        bar_title = findViewById(R.id.title_bar);
        // The menu shows view_menu; fade and a child spring with tension 20 and friction 5 shape
        // its animation.
        menu_Spring = new SpringMenu(this, R.layout.view_menu);
        menu_Spring.setMenuListener(this);
        menu_Spring.setFadeEnable(true);
        menu_Spring.setChildSpringConfig(
                SpringConfig.fromOrigamiTensionAndFriction(20, 5));
        menu_Spring.setDragOffset(0.4f);

        bar_title.setLeftImageResource(R.drawable.menu_navigate);
        bar_title.setTitle(R.string.app_name);
        bar_title.setBackgroundColor(Color.parseColor("#fa26ad"));
        bar_title.setDividerColor(Color.GRAY);

        bar_title.setTitleColor(Color.WHITE);
        bar_title.setLeftTextColor(Color.WHITE);
        bar_title.setActionTextColor(Color.WHITE);

        bar_title.setLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the menu from the left side
                menu_Spring.setDirection(0);
                menu_Spring.openMenu();
            }
        });


        ImageView btn_start = findViewById(R.id.start_image);
        btn_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored IS_LOGGED_IN flag picks the next screen: true starts MainFragment,
                // while false or no stored value (default false) starts LoginFragment. init runs
                // with this activity right before each read.
                App_Sp_Pref.init(HomeActivity.this);
                if (App_Sp_Pref.read("IS_LOGGED_IN", false)) {
                    Intent i = new Intent(HomeActivity.this, MainFragment.class);
                    startActivity(i);
                } else {
                    Intent i = new Intent(HomeActivity.this, LoginFragment.class);
                    startActivity(i);
                }
            }
        });
        ImageView image_rate = findViewById(R.id.image_rate);
        image_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store app is tried first through the market scheme; if no app handles it,
                // startActivity throws ActivityNotFoundException and the catch opens the same page
                // over http.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the store screen out of the back stack once left, and
                // NEW_DOCUMENT with MULTIPLE_TASK open it as its own task instead of on top of
                // this one.
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
            }
        });
        ImageView image_more = findViewById(R.id.more_image);
        image_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // No handler for Constant.other_app is reported as a toast rather than an
                    // uncaught exception.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.other_app)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(HomeActivity.this, "No application available", Toast.LENGTH_LONG).show();
                }

            }
        });
        ImageView image_share = findViewById(R.id.share_image);
        image_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        ImageView privacy = findViewById(R.id.privacy_image);
        privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.policy_app));
                startActivity(intent1);

            }

        });

        // These rows repeat the home buttons: home only closes the menu; rate, share, privacy and
        // more run the same steps as the image buttons above; exit finishes.
        LinearLayout btn_home = findViewById(R.id.imae_homes);
        LinearLayout btn_rate = findViewById(R.id.image_mrate);
        LinearLayout btn_share = findViewById(R.id.image_mshare);
        LinearLayout btn_privacy = findViewById(R.id.image_msercure);
        LinearLayout btn_more = findViewById(R.id.image_mmore);
        LinearLayout btn_exit = findViewById(R.id.image__mexit);
        btn_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu_Spring.closeMenu();
            }
        });
        btn_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same market-then-http fallback as image_rate.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
                myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(myAppLinkToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }

            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();

            }
        });

        btn_privacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.policy_app));
                startActivity(intent1);

            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.other_app)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    Toast.makeText(HomeActivity.this, "No application available", Toast.LENGTH_LONG).show();
                }

            }
        });
        btn_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the activity directly, without the exit dialog that onBackPressed shows.
                finish();
            }
        });


    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // super.dispatchTouchEvent is not called; the menu receives every touch and its return
        // value is what the activity reports.
        return menu_Spring.dispatchTouchEvent(event);
    }

    /**
     * MenuListener requires these three callbacks; none acts on open, close or drag progress.
     */
    @Override
    public void onMenuOpen() {
    }

    @Override
    public void onMenuClose() {

    }

    @Override
    public void onProgressUpdate(float progress, boolean opening) {
    }


    /**
     * Puts each of the six checked permissions (storage read and write, contacts read and write,
     * coarse and fine location) that is not granted into permissionList and asks for all of them
     * in one request. onRequestPermissionsResult handles the answer under code 111.
     */
    private void checkMultiplePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Gets a readable label for each permission whose addPermission call returned false.
            List<String> permissionNeeded = new ArrayList<>();
            final List<String> permissionList = new ArrayList<>();
            //Read Storage
            if (!addPermission(permissionList, Manifest.permission.READ_EXTERNAL_STORAGE))
                permissionNeeded.add("Read Storage");
            //Write Storage
            if (!addPermission(permissionList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                permissionNeeded.add("Write Storage");
            //Read Contacts
            if (!addPermission(permissionList, Manifest.permission.READ_CONTACTS))
                permissionNeeded.add("Read Contact");
            //Write Contacts
            if (!addPermission(permissionList, Manifest.permission.WRITE_CONTACTS))
                permissionNeeded.add("Write Contact");
            //Coarse Location
            if (!addPermission(permissionList, Manifest.permission.ACCESS_COARSE_LOCATION))
                permissionNeeded.add("Coaras Location Storage");

            if (!addPermission(permissionList, Manifest.permission.ACCESS_FINE_LOCATION))
                permissionNeeded.add("Fine Location Storage");

            // An empty list means all six are granted, so no dialog is shown and no result
            // callback follows.
            if (permissionList.size() > 0) {
                // 111 must match the case in onRequestPermissionsResult, or the answer falls to
                // the default branch.
                requestPermissions(permissionList.toArray(new String[permissionList.size()]), 111);
            }
        }
    }

    /**
     * Adds the permission to permissionList whenever it is not granted, whatever the return value.
     * Returns false only when it is missing and no rationale should be shown, which Android
     * reports on a first request and after "don't ask again"; returns true when it is granted or a
     * rationale is due.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionList, String permission) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
                // Check for Rationale Option
                if (!shouldShowRequestPermissionRationale(permission))
                    return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 111 is handled here; any other code goes to super.
        switch (requestCode) {
            case 111:
                // Every entry is seeded with PERMISSION_GRANTED. A permission that was not part of
                // this request therefore counts as granted, and only the returned results can deny.
                HashMap<String, Integer> perms = new HashMap<>();
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.READ_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_CONTACTS, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                // The permissions and grantResults arrays are parallel. Index i of one matches index i
                // of the other.
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                // Example: if the user refuses only ACCESS_FINE_LOCATION, its entry becomes
                // PERMISSION_DENIED, this test is true, the toast shows and the activity finishes.
                // If the request is interrupted, both arrays arrive empty, every seeded GRANTED
                // value stays, and the activity remains open.
                if ((perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_CONTACTS) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                        && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // Permission Denied
                    Toast.makeText(getApplicationContext(), "My App cannot run without Storage Permissions.\nRelaunch My App or allow permissions in Applications Settings", Toast.LENGTH_LONG)
                            .show();
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * Queries connectivity through Insta_Global. The result is not used.
     */
    public void setNetworkdetail() {

        Insta_Global.CheckNet(HomeActivity.this);

    }


    @Override
    protected void onResume() {
        super.onResume();
        // register and unregister must stay paired across resume and pause; unregistering a
        // receiver that is not registered throws IllegalArgumentException.
        receiver_network = new Receiver_Change_Net(HomeActivity.this);
        registerReceiver(receiver_network, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver_network);
    }


    /**
     * super is not called, so back alone never closes the activity; it only shows the dialog, and
     * only the dialog's exit button finishes.
     */
    @Override
    public void onBackPressed() {
        final Dialog box_alert = new Dialog(HomeActivity.this);
        box_alert.setContentView(R.layout.tap_to_exit);
        // A transparent window background leaves only the tap_to_exit layout visible.
        box_alert.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        ImageView exit = box_alert.findViewById(R.id.click_box_exit);
        ImageView rate = box_alert.findViewById(R.id.click_rate_exit);

        final ImageView view_image = box_alert.findViewById(R.id.bar_rating);

        // A Handler built with no argument posts to this thread's looper, here the main thread, so
        // the animation starts 200 ms later, after show() at the end of this method.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Eighteen 500 ms frames run star6 and then star1 to star5 three times, about 9 s
                // in all; setOneShot(true) stops on the final star5 frame instead of looping.
                AnimationDrawable myanim = new AnimationDrawable();
                myanim.addFrame(getResources().getDrawable(R.drawable.star6), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star1), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star2), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star3), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star4), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star5), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star6), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star1), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star2), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star3), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star4), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star5), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star6), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star1), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star2), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star3), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star4), 500);
                myanim.addFrame(getResources().getDrawable(R.drawable.star5), 500);
                myanim.setOneShot(true);
                view_image.setImageDrawable(myanim);
                myanim.start();
            }
        }, 200);


        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the store page over http directly, without the market-scheme attempt the
                // rate buttons make.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
            }
        });

        exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before finish so its window does not outlive the
                // activity.
                box_alert.dismiss();
                finish();
            }
        });

        box_alert.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results return here; only a RESULT_OK reply to request code 3 makes
        // this activity report RESULT_OK and finish.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == 3) {
            setResult(RESULT_OK);
            finish();
        }
    }

    /**
     * Writes the insta_banner drawable as image.png in the external cache directory, replacing the
     * file from any earlier share, then offers it with the store link through a chooser. The
     * stream is flushed and closed before the intent is built, so the file is complete when the
     * receiving app reads it.
     */
    private void share() {
        Bitmap icon = BitmapFactory.decodeResource(this.getResources(),
                R.drawable.insta_banner);
        String images_path = String.valueOf(getExternalCacheDir());

        File file = new File(images_path + "/image.png");
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(file);
            // PNG is lossless, so compress ignores the quality value 100.
            icon.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
            fOut.close();

            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            share.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=" + getPackageName());
            Uri uri = null;
            // From M a content URI comes from FileProvider, whose authority string must match a
            // registered provider or getUriForFile throws IllegalArgumentException; below M a
            // plain file URI is passed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                uri = FileProvider.getUriForFile(HomeActivity.this, "in.story.saver.highlight.storysaverforinstagram.provider", file);
            } else {
                uri = Uri.fromFile(file);
            }
            share.putExtra(Intent.EXTRA_STREAM, uri);

            startActivity(Intent.createChooser(share, "Share Image using"));
        } catch (Exception e) {
            // Any failure from decoding to the chooser is rethrown unchecked rather than shown to
            // the user.
            throw new RuntimeException(e);

        }
    }


}
