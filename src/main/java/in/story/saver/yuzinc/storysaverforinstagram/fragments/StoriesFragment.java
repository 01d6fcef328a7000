/*
 * Shows a scrolling list of story tray entries fetched over the network, with pull-to-refresh.
 * onCreateView inflates the layout, initView wires the RecyclerView, adapter and listeners, and
 * loadData queues a request. Its success callback refills the shared stories list and notifies the
 * adapter. The adapter holds this same list object, so every change goes through clear and add on
 * that list rather than replacing it.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.google.gson.Gson;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Api_Instant;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Listener_Error_Instagram;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Req_Insta;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Utils_App;
import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.adapters.List_Story_Adapter;
import in.story.saver.yuzinc.storysaverforinstagram.models.Data_Story_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists the story tray; every Utils_App.ADS_PER_POST entries an ad placeholder row is inserted.
 */
public class StoriesFragment extends Fragment implements View.OnClickListener {
    /**
     * Shared by reference with adapter_list, so reassigning it would detach the adapter from later
     * updates.
     */
    ArrayList<Data_Story_Model> stories=new ArrayList<>();
    List_Story_Adapter adapter_list;
    protected View view_root;
    ProgressBar bar_prog;
    protected RecyclerView list_pics;
    protected TextView recentempty;

    SwipeRefreshLayout refresh_layout;
    View view_empty;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        view_root = inflater.inflate(R.layout.stories_frag, container, false);
        // initView must run before loadData, because loadData touches bar_prog, view_empty and
        // adapter_list.
        initView();
        loadData();

        return view_root;
    }

    @Override
    public void onClick(View v) {
        // Neither case does anything, and taps on recentempty match no case at all.
        switch (v.getId()){
            case R.id.view_recycle:


                break;

            case R.id.prog_pb:


                break;
        }
    }




    private void initView(){

        list_pics = view_root.findViewById(R.id.view_recycle);
        adapter_list = new List_Story_Adapter(getContext(), stories);
        list_pics.setLayoutManager(new LinearLayoutManager(getContext()));
        list_pics.setAdapter(adapter_list);
        list_pics.setOnClickListener(this);
        bar_prog= view_root.findViewById(R.id.prog_pb);
        refresh_layout= view_root.findViewById(R.id.rl_swipe);
        bar_prog.setOnClickListener(this);
        recentempty=  view_root.findViewById(R.id.recent_no);
        view_empty=   view_root.findViewById(R.id.view_empty);
        recentempty.setOnClickListener(this);
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The swipe spinner is stopped at once, and bar_prog shows the progress of the new
                // fetch instead.
                refresh_layout.setRefreshing(false);
                loadData();
            }
        });
    }




    /**
     * Fetches the tray and rebuilds stories; a status other than "ok" or a parse failure leaves
     * the list empty.
     */
    private void loadData(){
        // Hidden again in the success callback below; the error path passes bar_prog on to
        // Listener_Error_Instagram.
        bar_prog.setVisibility(View.VISIBLE);
        String url=Api_Instant.story;
        Api_Instant.RestClient.getInstance(getContext()).addToRequestQueue(new Req_Insta(
                getContext(),
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String resp) {

                        // Cleared only when a response arrives, so a failed request keeps the
                        // previous list on screen.
                        stories.clear();
                        System.out.println("response-->" + resp);
                        bar_prog.setVisibility(View.GONE);
                        try {

                            JSONObject obj = new JSONObject(resp);
                            // getString throws JSONException when status is missing, and the catch
                            // below absorbs it, leaving the list empty.
                            if (obj.getString("status").equals("ok"))
                            {
                                JSONArray defArray = obj.getJSONArray("tray");
                                for (int a = 0; a < defArray.length(); a++)
                                {
                                    Gson g = new Gson();
                                    // Gson maps each tray object field by field onto
                                    // Data_Story_Model, and a new Gson is built for each entry.
                                    stories.add(g.fromJson(defArray.getJSONObject(a).toString(), Data_Story_Model.class));
                                    // The ad row goes after item a, skipping a = 0. With
                                    // ADS_PER_POST = 12, rows follow items 12, 24, 36 and so on.
                                    if (a > 0 && a % Utils_App.ADS_PER_POST == 0) {
                                        Data_Story_Model ad=new Data_Story_Model();
                                        // An ad row is a blank model marked only by type_display
                                        // 1.
                                        ad.setType_display(1);
                                        stories.add(ad);
                                    }

                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The empty view shows for an empty tray and hides again when a refresh
                        // returns items.
                        if (stories.size()==0)
                        {
                            view_empty.setVisibility(View.VISIBLE);
                        }
                        else
                        {
                            view_empty.setVisibility(View.GONE);
                        }
                        // Runs on every response, including parse failures, so the cleared list is
                        // always redrawn.
                        adapter_list.notifyDataSetChanged();

                    }
                },
                new Listener_Error_Instagram(getContext(), bar_prog, new Listener_Error_Instagram.CustomHandler() {
                    // The error handler's callback is left empty, so nothing extra happens here
                    // after an error.
                    @Override
                    public void onHandle() {
                    }
                })));
    }








}
