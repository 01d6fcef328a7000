/*
 * Shows one user's stories as a sequence of pages, with a tab per item and previous/next buttons;
 * a highlights_id extra selects a highlight reel instead. onCreate reads the story from the
 * intent, sets up banner and interstitial ads and the navigation listeners. loadData then posts
 * the id and fills item_story and the tabs. index is the shared cursor that the buttons, tabs and
 * single-item download all read. Each page change puts a new StoryViewFragment into view_pager,
 * and that fragment writes the shown item's media address into media_url.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Api_Instant;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Download_Utils;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Req_Post_Insta;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Toast_Messages;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Utils_App;
import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.advertise.Ad_Inter;
import in.story.saver.yuzinc.storysaverforinstagram.models.Data_Story_Model;
import in.story.saver.yuzinc.storysaverforinstagram.models.Item_Story_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StoryFragment extends AppCompatActivity {
    /**
     * Parsed from the "story" extra. Its id is the default request id, and its user name titles
     * the screen and names downloaded files.
     */
    Data_Story_Model story;
    ProgressBar bar_prog;
    TabLayout layout_tab;
    /**
     * Filled once by loadData in server order. Positions match tab positions because one tab is
     * added per item.
     */
    ArrayList<Item_Story_Model> item_story=new ArrayList<>();
    /**
     * Position of the shown item in item_story and layout_tab. The buttons roll it back whenever
     * it would leave 0..size-1.
     */
    int index=0;
    ImageButton btn_next,btn_prev;
    String highlights_id;
    private InterstitialAd facebk_interstitial_ad;
    private AdView adView;
    /**
     * Written by StoryViewFragment.loadMedia for the page it shows. The single-item download sends
     * this address.
     */
    public String media_url="";



    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up arrow closes the screen and reports RESULT_CANCELED to the caller.
                setResult(Activity.RESULT_CANCELED, new Intent());
                finish();
                return true;

            case R.id.menu_download:
                // Nothing to download until the items have loaded.
                if (item_story.isEmpty()) {
                    return true;
                }

                // When an interstitial is ready, the download waits until onInterstitialDismissed
                // starts it after the ad closes, so the file is fetched once on either path.
                if (facebk_interstitial_ad != null && facebk_interstitial_ad.isAdLoaded()) {
                    facebk_interstitial_ad.show();
                } else {
                    Toast_Messages.showMessage(StoryFragment.this, "Starting download ...");
                    startDownload(media_url);
                }
                return true;

            case R.id.menu_download_all:
                // A confirmation dialog. Only Yes leads on to the batch download, and Cancel just
                // closes it.
                new AlertDialog.Builder(this).setTitle("Download all?").setMessage("Do you really want to download all the stories of this user?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                        Toast_Messages.showMessage(StoryFragment.this, "Starting download ...");

                        try {

                            // without internet show an alert instead of the ad
                            if (!Ad_Inter.getInstance().isInternetOn(StoryFragment.this)) {
                                Ad_Inter.getInstance().alert(StoryFragment.this);

                            } else {

                                // The batch starts only inside this callback, so the no-connection
                                // branch above downloads nothing even though the starting toast
                                // was already shown.
                                Ad_Inter.getInstance().interstitial_display(StoryFragment.this, new Ad_Inter.MyCallback() {
                                    @Override
                                    public void callbackCall() {
                                        startBatchDownloads();
                                    }
                                });

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                }).create().show();

                return true;

            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    protected void onDestroy() {
        // Both ads were created in onCreate and are released here before the activity is torn
        // down.
        adView.destroy();
        facebk_interstitial_ad.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.story_menu, menu);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.story_activity);
        if (getIntent().getExtras()!=null)
        {
            // The story arrives as a JSON string under "story" and is rebuilt with Gson.
            // highlights_id is kept only when that extra is present.
            story=new Gson().fromJson(getIntent().getExtras().getString("story"), Data_Story_Model.class);
            if (getIntent().getExtras().getString("highlights_id")!=null)
            {
                highlights_id=getIntent().getExtras().getString("highlights_id");
            }
        }

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(story.getUser().getUsername());

        RelativeLayout adContainer = findViewById(R.id.view_ad_container);
        adView = new AdView(this, "YOUR_FB_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
        adContainer.addView(adView);
        adView.loadAd();


        // One interstitial serves the whole activity: it is loaded here, shown by the download
        // menu, and reloaded after every dismissal.
        facebk_interstitial_ad = new InterstitialAd(StoryFragment.this, "YOUR_FB_INTERSTITIAL_PLACEMENT_ID");


        facebk_interstitial_ad.setAdListener(new InterstitialAdListener() {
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

            @Override
            public void onInterstitialDisplayed(Ad ad) {

            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Runs the single-item download that the menu held back, then loads the next ad so
                // a later download can wait on an ad in the same way.
                Toast_Messages.showMessage(StoryFragment.this, "Starting download ...");
                startDownload(media_url);
                facebk_interstitial_ad.loadAd();
            }


        });

        facebk_interstitial_ad.loadAd();



        layout_tab=findViewById(R.id.ll_layout_tab);
        bar_prog= findViewById(R.id.prog_pb);
        btn_next=findViewById(R.id.btn_nexttt);
        btn_prev=findViewById(R.id.btn_prev);


        btn_prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cursor is moved first and rolled back if it leaves 0..size-1. For example,
                // at index 0 Previous gives -1, which fails the check and is reset to 0.
                index--;
                if (index<item_story.size() && index>-1 )
                {
                    replaceFragment(StoryViewFragment.newInstance(item_story.get(index)));
                    // to make sure the callback is called
                    try {
                        // If the tab is not already selected, selecting it fires onTabSelected,
                        // which sets index from the tab position and shows that page again.
                        layout_tab.getTabAt(index).select();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else
                {
                    index++;
                }
            }
        });
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same rollback as Previous: with 3 items at index 2, Next gives 3, which fails
                // index < size and is reset to 2.
                index++;
                if (index<item_story.size() && index>-1)
                {
                    replaceFragment(StoryViewFragment.newInstance(item_story.get(index)));

                    // to make sure the callback is called
                    try {
                        layout_tab.getTabAt(index).select();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                else
                {
                    index--;
                }

            }
        });
        layout_tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps drive the cursor directly, so a tap and the buttons always agree on
                // index.
                index=layout_tab.getSelectedTabPosition();
                if (index<item_story.size() && index>-1)
                {
                    replaceFragment(StoryViewFragment.newInstance(item_story.get(index)));

                }

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        loadData();


    }




    private void startBatchDownloads() {
        for (Item_Story_Model story : item_story) {
            // Each item uses its first video version when it has a video list, else its first
            // image candidate, so a batch of N items queues N downloads.
            startDownload(story.getVideo_versions() != null ? story.getVideo_versions().get(0).getUrl() : story.getImage_versions2().getCandidates().get(0).getUrl(), story);
        }
    }

    private void startDownload(String url) {
        // The file is named after item_story at index, the item on screen, while the address comes
        // from the caller.
        startDownload(url, item_story.get(index));
    }

    /**
     * The name is chosen from the item being downloaded: _V_ and .mp4 for a video, else _I_ and .jpg.
     */
    private void startDownload(String url, Item_Story_Model item) {
        // The directory comes from Utils_App and the file name from the activity's story user, not
        // from the item. Only the item's video list decides which kind of name is built.
        String s=Utils_App.getDownloadDirectory(this);
        String name=(item.getVideo_versions()!=null?
                Utils_App.getVideoFileName(story.getUser().getUsername()):Utils_App.getImageFileName(story.getUser().getUsername()));
        new Download_Utils(this).download(url,s,name);
    }



    private void loadData(){
        bar_prog.setVisibility(View.VISIBLE);
        String url = Api_Instant.story_details;

        String user_id="";
        if (highlights_id!=null)
        {
            // a highlight reel id is sent in place of the user id
            user_id=highlights_id;
        }
        else {
            // The id is appended to an empty string so it is sent as text whatever its type.
            user_id=story.getId()+"";
        }
        JSONObject obj=new JSONObject();
        try {
            // The body carries a single id in a user_ids array. The reply is read from the first
            // reels_media entry only.
            obj.put("user_ids",new JSONArray().put(user_id));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Api_Instant.RestClient.getInstance(this).addToRequestQueue(new Req_Post_Insta(this,
                obj,url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {

                        System.out.println("response-->" + resp);
                        bar_prog.setVisibility(View.GONE);
                        try {
                            JSONObject obj = new JSONObject(resp);

                            if (obj.getString("status").equals("ok"))
                            {
                                // A reply whose status is not "ok", or that lacks these keys, adds
                                // nothing. A failure partway keeps the items already added.
                                JSONArray defArray = obj.getJSONArray("reels_media").getJSONObject(0).getJSONArray("items");
                                for (int a = 0; a < defArray.length(); a++)
                                {
                                    Gson g=new Gson();
                                    item_story.add(g.fromJson(defArray.getJSONObject(a).toString(), Item_Story_Model.class));
                                    // One tab per item keeps tab positions equal to item
                                    // positions, which the navigation code relies on.
                                    layout_tab.addTab(layout_tab.newTab());
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (item_story.size()>0)
                        {
                            // index is still 0 after the first load, so this shows the first item.
                            replaceFragment(StoryViewFragment.newInstance(item_story.get(index)));
                        }
                        else {
                            // With no items the screen has nothing to show, so the dialog's Ok
                            // closes the activity.
                            new AlertDialog.Builder(StoryFragment.this).setTitle("Unavailable").setMessage("Sorry, This user has no stories available.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    finish();
                                }
                            }).create().show();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        bar_prog.setVisibility(View.GONE);
                        // With no HTTP response body there is nothing to inspect, so a
                        // no-connection toast is shown and the screen closes.
                        if (error.networkResponse == null || error.networkResponse.data==null){
                            Toast_Messages.showNoInternetError(StoryFragment.this);
                            finish();
                            return;
                        }
                        //For Checking errors and response from server
                        try {
                            String json = new String(error.networkResponse.data);

                            JSONObject obj = new JSONObject(json);

                            if (obj.has("message")) {
                                // A login_required message opens LoginFragment, and this activity
                                // stays open behind it.
                                if (obj.getString("message").equals("login_required")) {
                                    startActivity(new Intent(StoryFragment.this, LoginFragment.class));
                                } else {
                                    Toast_Messages.showAnErrorOccurredMessage(StoryFragment.this);
                                }
                            } else {
                                Toast_Messages.showAnErrorOccurredMessage(StoryFragment.this);
                            }
                        } catch (Exception e) {
                            // A non-JSON error body lands here and gets the generic error toast.
                            e.printStackTrace();
                            Toast_Messages.showAnErrorOccurredMessage(StoryFragment.this);
                        }



                    }
                }));
    }


    public void replaceFragment(Fragment newFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
       // The new page replaces whatever sits in view_pager. commit is not immediate, so the page
       // appears on a later main-thread pass.
       transaction.replace(R.id.view_pager, newFragment);
        transaction.commit();
    }

}
