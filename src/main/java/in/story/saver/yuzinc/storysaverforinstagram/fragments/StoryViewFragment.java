/*
 * Displays one story item, either a looping video or an image, with a progress bar and an error
 * view that offers a reload. newInstance stores the item as JSON in the arguments. onCreate
 * rebuilds it and takes the host activity, and onCreateView wires the views before loading media.
 * loadMedia also publishes the item's media address to the host's media_url, which the host's
 * single-item download reads.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.models.Item_Story_Model;

public class StoryViewFragment extends Fragment {
    /**
     * Argument key for the item's JSON, written by newInstance and read in onCreate.
     */
    public static String ARG_PARAM1 = "item";
    public static String ARG_PARAM2 = "position";
    Item_Story_Model item_story;
    View view,view_error;
    int position;
    StoryFragment act_story;
    ImageView view_image;
    VideoView view_video;
    ProgressBar prog_bar;
    boolean screen_full_image=false;
    MediaController media_controller;


    public static StoryViewFragment newInstance(Item_Story_Model stry) {
        StoryViewFragment fragment=new StoryViewFragment();
        Bundle args = new Bundle();
        // The item travels as a Gson string, so the fragment can be recreated from its arguments.
        args.putString(ARG_PARAM1, new Gson().toJson(stry));
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Taken again on resume so act_story refers to the current host. A host that is not a
            // StoryFragment throws ClassCastException, which is only printed.
            act_story=(StoryFragment) getActivity();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            item_story =new Gson().fromJson(getArguments().getString(ARG_PARAM1),Item_Story_Model.class);
            position=getArguments().getInt(ARG_PARAM2);
        }
        try {
            act_story=(StoryFragment) getActivity();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.story_view_frag, container, false);

        // initVars must run first, since loadMedia and listeners use the view fields it sets.
        initVars();
        loadMedia();
        listeners();
        return view;
    }

    private void loadMedia() {
        // A non-null video list marks the item as a video; otherwise the first image candidate is
        // used.
        if (item_story.getVideo_versions()!=null)
        {
            try {
                view_image.setVisibility(View.GONE);
                String url = item_story.getVideo_versions().get(0).getUrl();
                // Sets the address the host's download menu uses for this page.
                act_story.media_url=url;
                Uri videoUri = Uri.parse(url);
                   media_controller = new MediaController(getContext()) ;
                                view_video.setMediaController(media_controller);
                view_video.setVideoURI(videoUri);
                // Preparation is asynchronous, so loaded() clears the spinner only once the player
                // is ready. Looping keeps a short clip replaying.
                view_video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.setLooping(true);
                        loaded();
                        // After preparation, playback errors are routed through the player itself
                        // and also end in loadFailed.
                        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                            @Override
                            public boolean onError(MediaPlayer mp, int what, int extra) {
                                System.out.println("boombastic erro!!!");
                                loadFailed();
                                return true;
                            }
                        });
                    }
                });
                // Returning true marks the error as handled, so VideoView shows no error dialog of
                // its own.
                view_video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        loadFailed();

                        return true;
                    }
                });
                view_video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        loaded();
                    }
                });
               // The controller starts hidden, and start() begins playback once the video is
               // prepared.
               media_controller.hide();
                view_video.start();
            }
            catch (Exception e) {
                loadFailed();

                e.printStackTrace();
            }
        }
        else {
            try {
                String url = item_story.getImage_versions2().getCandidates().get(0).getUrl();
                act_story.media_url=url;
                view_video.setVisibility(View.GONE);
                // Glide loads asynchronously, so loaded() hides the spinner as soon as the request
                // is made, not when the image arrives.
                Glide.with(getContext()).load(url).into(view_image);
                loaded();
            }catch (Exception e){
                e.printStackTrace();
                loadFailed();
            }
        }
    }

    private void listeners(){
        view_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                screen_full_image=!screen_full_image;

            }
        });
        view.findViewById(R.id.reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reload repeats the whole loadMedia path, including a fresh media controller for
                // videos.
                loadMedia();
            }
        });
    }


    private void initVars(){
        view_image=view.findViewById(R.id.view_image);
        view_video=view.findViewById(R.id.view_video);
        view_error=view.findViewById(R.id.view_error);
        prog_bar=view.findViewById(R.id.prog_pb);

    }

    private void loaded(){
        prog_bar.setVisibility(View.GONE);
        // INVISIBLE keeps the error view's layout space, unlike GONE.
        view_error.setVisibility(View.INVISIBLE);

    }

    private void loadFailed(){
        prog_bar.setVisibility(View.GONE);
        view_error.setVisibility(View.VISIBLE);

    }
}
