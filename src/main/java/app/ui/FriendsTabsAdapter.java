/*
 * Supplies the two pages of a friends tab pager: page 0 is a CompletedRequestsFragment and page 1
 * is a HomeFragment, each created new when the pager asks, with titles read from TAB_TITLES.
 */
package app.ui;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.landevex.strangerchat.randomchat.R;

import app.home.CompletedRequestsFragment;
import app.home.HomeFragment;

public final class FriendsTabsAdapter extends FragmentPagerAdapter {

    /**
     * Its length sets getCount, so adding a tab means adding a title here and a case in getItem.
     */
    public final static int[] TAB_TITLES = {R.string.tab_text_3, R.string.tab_text_4};
    public final Context context;

    public FriendsTabsAdapter(Context context, FragmentManager fm) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        switch(position){
            case 0:
                return new CompletedRequestsFragment();
            case 1: return new HomeFragment();
            // Positions stay in 0..1 while getCount returns 2, so this branch serves only
            // out-of-range requests.
            default: return new HomeFragment();
        }

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // position indexes TAB_TITLES directly, so it must be below the array length.
        return context.getResources().getString(TAB_TITLES[position]);
    }

    @Override
    public int getCount() {
        return TAB_TITLES.length;
    }
}
