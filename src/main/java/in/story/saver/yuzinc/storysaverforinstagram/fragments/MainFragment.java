/*
 * Activity for a logged-in user that links a ViewPager to its tabs and sends the options menu to
 * the downloads screen or to logout.
 */
package in.story.saver.yuzinc.storysaverforinstagram.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import in.story.saver.yuzinc.storysaverforinstagram.Other.App_Sp_Pref;
import in.story.saver.yuzinc.storysaverforinstagram.R;
import in.story.saver.yuzinc.storysaverforinstagram.adapters.Pager_View_Adapter;

/**
 * Main screen of a logged-in user: the Stories and Search pages, the saved files and log out.
 */
public class MainFragment extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        App_Sp_Pref.init(this);
        ViewPager pager = findViewById(R.id.main_pager);
        pager.setAdapter(new Pager_View_Adapter(getSupportFragmentManager()));
        TabLayout tabs = findViewById(R.id.main_tabs);
        tabs.setupWithViewPager(pager);
        // setupWithViewPager builds the tabs from the adapter, so getTabAt(0) and getTabAt(1)
        // exist only if it supplies at least two pages. These labels replace any page titles from
        // the adapter.
        tabs.getTabAt(0).setText(R.string.stories);
        tabs.getTabAt(1).setText(R.string.search);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_downloads:
                startActivity(new Intent(this, DownloadFragment.class));
                return true;
            case R.id.menu_logout:
                // Clears the stored login before the login screen opens; finish keeps Back from
                // returning to this logged-out screen.
                App_Sp_Pref.logout();
                startActivity(new Intent(this, LoginFragment.class));
                finish();
                return true;
            default:
                // Other items go to the superclass, which returns false unless it handles them.
                return super.onOptionsItemSelected(item);
        }
    }
}
