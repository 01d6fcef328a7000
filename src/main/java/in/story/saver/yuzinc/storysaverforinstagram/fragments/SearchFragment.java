/*
 * Searches users by the typed name and lists the results. A button tap or Enter calls loadData,
 * which hides the keyboard, shows the progress bar and queues a request through the shared
 * Api_Instant client. The response handler rebuilds users from the JSON, adds ad placeholder
 * items, toggles the empty view and tells adapter_users to redraw. Blank input stops before any
 * request is sent.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Response;
import com.google.gson.Gson;

import in.story.saver.yuzinc.storysaverforinstagram.Other.Api_Instant;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Listener_Error_Instagram;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Req_Insta;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Toast_Messages;
import in.story.saver.yuzinc.storysaverforinstagram.Other.Utils_App;
import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.adapters.User_Story_Adapter;
import in.story.saver.yuzinc.storysaverforinstagram.models.User_Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {
    protected View view_root;
    protected RecyclerView list_pic;
    /**
     * adapter_users is built over this list; loadData clears and refills it in place and then
     * calls notifyDataSetChanged.
     */
    ArrayList<User_Model> users = new ArrayList<>();
    User_Story_Adapter adapter_users;
    ProgressBar bar_prog;
    EditText edit_search;
    ImageButton btn_search;
    protected TextView recent_text;
    View view_empty;


    /**
     * The empty argument Bundle means getArguments returns a Bundle, not null, for fragments made
     * here.
     */
    public static SearchFragment newInstance() {
        SearchFragment fragment = new SearchFragment();
        Bundle fragmentarg = new Bundle();
        fragment.setArguments(fragmentarg);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view_root = inflater.inflate(R.layout.serch_frag, container, false);
        // initView must run before listeners, which sets handlers on btn_search and edit_search
        // that initView looks up.
        initView();
        listeners();
        return view_root;
    }

    private void listeners() {

        btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                loadData(edit_search.getText().toString());
            }
        });
        edit_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter searches and is consumed; the matching key-up returns
                // false, so each press sends one request.
                if (event.getAction() == KeyEvent.ACTION_DOWN &&
                        (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    loadData(edit_search.getText().toString());

                    // getActivity() is null once the fragment is detached, so the window is
                    // touched only while attached.
                    if (getActivity() != null) {
                        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    }

                    return true;
                }
                return false;

            }
        });
    }


    private void initView() {
        list_pic = view_root.findViewById(R.id.view_recycle);
        adapter_users = new User_Story_Adapter(getContext(), users);
        list_pic.setLayoutManager(new LinearLayoutManager(getContext()));
        list_pic.setAdapter(adapter_users);
        bar_prog = view_root.findViewById(R.id.prog_pb);
        edit_search = view_root.findViewById(R.id.serch_edit);
        btn_search = view_root.findViewById(R.id.btn_serch);
        recent_text = view_root.findViewById(R.id.recent_no);
        view_empty = view_root.findViewById(R.id.view_empty);
    }


    private void loadData(String src) {
        // The hint text is hidden and the progress bar shown before input is checked, so blank
        // input must hide the bar again on its own path.
        view_root.findViewById(R.id.info_text_serch).setVisibility(View.GONE);
        hideKeyBoard();
        bar_prog.setVisibility(View.VISIBLE);
        // trim makes input of only spaces count as empty, for example "   " gives a toast and no
        // request.
        if (src.trim().equals("")) {
            bar_prog.setVisibility(View.GONE);
            Toast_Messages.showMessage(getContext(), "Please enter a valid username.");
            return;
        }
        String url = Api_Instant.search;
        // src is encoded for the URL, so spaces and reserved characters stay part of the query.
        Api_Instant.RestClient.getInstance(getContext()).addToRequestQueue(
                new Req_Insta(getContext(), url + Uri.encode(src), new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Old results are cleared first, so a failed parse or a status other than
                        // "ok" leaves an empty list and shows view_empty.
                        users.clear();

                        System.out.println("search response-->" + response);
                        bar_prog.setVisibility(View.GONE);
                        try {
                            JSONObject mainObj = new JSONObject(response);
                            String status = mainObj.getString("status");
                            if (status.equals("ok")) {
                                JSONArray userList = mainObj.getJSONArray("users");
                                for (int i = 0; i < userList.length(); i++) {
                                    JSONObject user = userList.getJSONObject(i);
                                    // Gson maps each user object's JSON onto a User_Model.
                                    users.add(new Gson().fromJson(user.toString(), User_Model.class));
                                    // insert an ad item after every ADS_PER_POST users
                                    if (i > 0 && i % Utils_App.ADS_PER_POST == 0) {
                                        User_Model adeditem = new User_Model();
                                        adeditem.setType(1);
                                        users.add(adeditem);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // If a JSONException stops the loop, users parsed before it stay in the
                        // list and count for this check.
                        if (users.size()==0)
                            view_empty.setVisibility(View.VISIBLE);
                        else
                            view_empty.setVisibility(View.GONE);
                        adapter_users.notifyDataSetChanged();
                    }
                }, new Listener_Error_Instagram(getContext(), bar_prog, new Listener_Error_Instagram.CustomHandler() {
                    @Override
                    public void onHandle() {

                    }
                })));
    }


    private void hideKeyBoard() {
        // getActivity() returns null after detach, and the catch takes the NullPointerException
        // that would follow, so the search still goes ahead.
        try {
            edit_search.clearFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(edit_search.getWindowToken(), 0);
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
