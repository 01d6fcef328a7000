/*
 * Hosts the main_frag layout as a fragment with no logic of its own; it has no fields or
 * listeners.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import in.story.saver.yuzinc.storysaverforinstagram.R;

public class Main_Fragment extends Fragment {

    /**
     * The empty argument Bundle means getArguments in onCreate returns a Bundle, not null, for
     * fragments made here.
     */
    public static Main_Fragment newInstance() {
        Main_Fragment fragment = new Main_Fragment();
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
        return inflater.inflate(R.layout.main_frag, container, false);
    }

}
