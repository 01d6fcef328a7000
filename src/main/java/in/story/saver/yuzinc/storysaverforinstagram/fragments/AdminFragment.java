/*
 * Shows one user's profile, passed in as JSON under the "user" extra, with a horizontal list of
 * that user's highlights fetched over the network and a banner ad when the device is online.
 * onCreate runs init, which decodes the user and finds the views, before setValues and loadData,
 * which both depend on them. Tapping a highlight or the story button opens StoryFragment with the
 * user wrapped in a story model. Tapping the picture fetches a larger picture URL, redraws the
 * picture and downloads the image.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Api_Instant;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Click_Adapter_Listener;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Download_Utils;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Listener_Error_Instagram;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Req_Insta;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Requested_Ad;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Toast_Messages;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Utils_App;
import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.adapters.Highlight_Adapter;
import in.story.saver.yuzinc.storysaverforinstagram.advertise.Ad_Inter;
import in.story.saver.yuzinc.storysaverforinstagram.advertise.Constant;
import in.story.saver.yuzinc.storysaverforinstagram.models.Data_Story_Model;
import in.story.saver.yuzinc.storysaverforinstagram.models.Item_High_Model;
import in.story.saver.yuzinc.storysaverforinstagram.models.User_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdminFragment extends AppCompatActivity {
    Highlight_Adapter highlight_adapter;
    RecyclerView list_highlight;
    /**
     * Shared by the adapter built in init and the response handler in loadData, so adding here and
     * calling notifyDataSetChanged updates the list.
     */
    ArrayList<Item_High_Model> items_highlight = new ArrayList<>();
    Button btn_story;
    User_Model user;
    TextView name_full_text, name_user, text_highlight_empty;
    ImageView pic_profiles;
    ProgressBar pb_prog;

    /**
     * Builds the banner in code and puts it in view_ad_rl. The container is hidden when loading
     * fails, with the error code logged, and shown once an ad loads.
     */
    private void loaded_ad_mob_banner() {
        final RelativeLayout view_ad_rl = findViewById(R.id.view_ad_rl);
        AdRequest ad_request = Requested_Ad.getInstance().requested();
        AdView ad_View = new AdView(this);
        ad_View.setAdSize(AdSize.BANNER);
        ad_View.setAdUnitId(Constant.banner);
        ad_View.loadAd(ad_request);
        view_ad_rl.addView(ad_View);
        ad_View.setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                view_ad_rl.setVisibility(View.GONE);
                Log.e("error", "" + i);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                view_ad_rl.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.admin_activity);
        // Offline, no banner is built and view_ad_rl keeps whatever visibility the layout gives
        // it.
        if(Ad_Inter.isInternetOn(AdminFragment.this))
        loaded_ad_mob_banner();
        init();
        setValues();
        loadData();
    }

    /**
     * Also called after loadHDPic swaps in the larger picture URL, so Glide redraws the picture
     * from it.
     */
    private void setValues() {
        name_full_text.setText(user.getName_full());
        name_user.setText(user.getUsername());
        Glide.with(this)
                .load(user.getProfile_pic_url())
                .into(pic_profiles);
    }

    private void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Bundle b = getIntent().getExtras();
        // Precondition: the starting intent carries extras with a "user" JSON string. With no
        // extras, b is null and this line throws.
        user = new Gson().fromJson(b.getString("user"), User_Model.class);
        getSupportActionBar().setTitle(user.username);
        pb_prog = findViewById(R.id.prog_pb);
        pic_profiles = findViewById(R.id.image_profile_main);
        name_full_text = findViewById(R.id.name_full_text);
        name_user = findViewById(R.id.name_user_text);
        text_highlight_empty = findViewById(R.id.msg_empty_highlight);
        list_highlight = findViewById(R.id.list_highlight);
        btn_story= findViewById(R.id.btn_story);
        list_highlight.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        highlight_adapter = new Highlight_Adapter(this, items_highlight);
        // A highlight tap sends the same story extra as the story button, plus the tapped
        // highlight's id as "highlights_id". Position indexes items_highlight, the list the
        // adapter shows.
        highlight_adapter.setClick_listener(new Click_Adapter_Listener() {
            @Override
            public void onClick(View v, int position) {

                Intent intent = new Intent(AdminFragment.this,
                        StoryFragment.class);

                // The story model's id is the user's pk, and the model is passed as Gson JSON
                // under "story".
                Data_Story_Model dta= new Data_Story_Model();
                dta.setId(user.getPk());
                dta.setUser(user);
                intent.putExtra("highlights_id", items_highlight.get(position).getId());
                intent.putExtra("story", new Gson().toJson(dta));
                startActivity(intent);
            }
        });

        btn_story.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AdminFragment.this,
                        StoryFragment.class);

                Data_Story_Model dta= new Data_Story_Model();
                dta.setId(user.getPk());
                dta.setUser(user);
                intent.putExtra("story", new Gson().toJson(dta));
                startActivity(intent);
            }
        });
        pic_profiles.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadHDPic();
            }
        });

        list_highlight.setAdapter(highlight_adapter);
    }

    /**
     * Each call appends to items_highlight and never clears it, so calling it twice would list every
     * highlight twice.
     */
    private void loadData() {

        pb_prog.setVisibility(View.VISIBLE);
        long userid = user.getPk();
        // The pk becomes a string by concatenation, so 42 becomes "42", for
        // Api_Instant.getHighlights.
        Api_Instant.RestClient.getInstance(this).addToRequestQueue(new Req_Insta(AdminFragment.this, Api_Instant.getHighlights(userid + ""), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                System.out.println("highlights response-->" + response);
                pb_prog.setVisibility(View.GONE);
                try {
                    JSONObject jsono = new JSONObject(response);
                    // Only a reply whose status is "ok" is read, and each "tray" element is
                    // re-parsed by Gson from its JSON text into Item_High_Model. Any other status
                    // adds nothing and ends at the empty message.
                    if (jsono.getString("status").equals("ok")) {
                        JSONArray jsonArray = jsono.getJSONArray("tray");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Item_High_Model model_story = new Gson().fromJson(jsonArray.getJSONObject(i).toString(), Item_High_Model.class);
                            items_highlight.add(model_story);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply is reported as an error, not as a user without highlights.
                    Toast_Messages.showAnErrorOccurredMessage(AdminFragment.this);
                    // Items parsed before the failing element stay in the list and are shown. The
                    // empty message is not shown on this path.
                    highlight_adapter.notifyDataSetChanged();
                    return;
                }

                // The empty message is only ever made visible here, never hidden again.
                if (items_highlight.size() == 0) {
                    text_highlight_empty.setVisibility(View.VISIBLE);
                }
                highlight_adapter.notifyDataSetChanged();

            }
        }, new Listener_Error_Instagram(AdminFragment.this, pb_prog, new Listener_Error_Instagram.CustomHandler() {
            @Override
            public void onHandle() {

            }
        })));
    }


    /**
     * Every options item, including the Up arrow enabled in init, acts as back.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        onBackPressed();
        return true;
    }

    private void loadHDPic() {

        pb_prog.setVisibility(View.VISIBLE);
        String url = Api_Instant.details_user;
        long userid = user.getPk();
        Api_Instant.RestClient client = Api_Instant.RestClient.getInstance(this);
        // Sends a GET to details_user + pk + "/info", so pk 42 gives details_user followed by
        // "42/info".
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, url + userid + "/info", new JSONObject(), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                System.out.println("full image json-->" + response);

                pb_prog.setVisibility(View.INVISIBLE);
                // The reply must hold user.hd_profile_pic_url_info.url and user.profile_pic_id. A
                // missing key throws JSONException, so nothing is downloaded and an error toast
                // shows.
                try {
                    JSONObject userInfo = response.getJSONObject("user");
                    // Storing the larger URL on the user lets setValues redraw from it and
                    // startDownload fetch the same address.
                    user.setProfile_pic_url(userInfo.getJSONObject("hd_profile_pic_url_info").getString("url"));
                    user.setProfile_pic_id(userInfo.getString("profile_pic_id"));
                    setValues();
                    startDownload(user.getProfile_pic_url());

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast_Messages.showAnErrorOccurredMessage(AdminFragment.this);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure ends the activity, unlike a parse failure above, which leaves
                // it open. The toast uses the application context while the activity finishes.
                pb_prog.setVisibility(View.INVISIBLE);
                System.out.println("json-->" + error);
                Toast_Messages.showAnErrorOccurredMessage(getApplicationContext());
                finish();
            }
        });
        client.addToRequestQueue(req);

    }

    /**
     * Saves the address given, here the profile picture, into Utils_App's download directory under
     * a file name Utils_App derives from the username.
     */
    private void startDownload(String video_url) {
        Download_Utils downloader = new Download_Utils(this);
        downloader.download(video_url, Utils_App.getDownloadDirectory(this), Utils_App.getImageFileName(user.getUsername()));
    }

}
