/*
 * Supplies a pager of two pages: page 0 is a new StoriesFragment, and page 1 comes from
 * SearchFragment.newInstance(). The page count follows the length of the tab title array, and both
 * of its titles are empty strings.
 */
package in.story.saver.yuzinc.storysaverforinstagram.adapters;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import in.story.saver.yuzinc.storysaverforinstagram.fragments.Main_Fragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.SearchFragment;
import in.story.saver.yuzinc.storysaverforinstagram.fragments.StoriesFragment;

public class Pager_View_Adapter extends FragmentStatePagerAdapter {


    /**
     * The trailing comma adds no element, so this array has two entries and getCount returns 2.
     */
    private String []titles_tab = new String[]{"","",};

    public Pager_View_Adapter(@NonNull FragmentManager fm) {
        super(fm);
    }


    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return titles_tab[position];
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {

        // FragmentStatePagerAdapter calls this whenever it needs a page's fragment, and each call
        // builds a new one.
        if (position == 0) {
        return    new StoriesFragment();
        }
        else if (position == 1) {
        return   SearchFragment.newInstance();
        }
        else {
         return   Main_Fragment.newInstance();
        }

    }

    @Override
    public int getCount() {
        return titles_tab.length;
    }
}
