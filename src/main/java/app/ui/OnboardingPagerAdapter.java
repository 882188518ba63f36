/*
 * Serves three fixed onboarding layouts to a ViewPager. Each page is inflated when asked for,
 * tagged with its position, added to the container and returned as its own key. destroyItem
 * removes that same view.
 */
package app.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.landevex.strangerchat.randomchat.R;

public final class OnboardingPagerAdapter extends androidx.viewpager.widget.PagerAdapter {
    public final Context context;

    /**
     * Array order is page order, and getCount returns its length, which is 3.
     */
    public final int[] layouts;

    public OnboardingPagerAdapter(Context context) {
        this.context = context;

        layouts = new int[]{R.layout.onboarding_1,
                R.layout.onboarding_2,
                R.layout.onboarding_3};
    }

    @Override
    public final Object instantiateItem(@NonNull ViewGroup container, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching it, then added just below, because a PagerAdapter
        // must add its pages to the container itself.
        View view = layoutInflater.inflate(layouts[position], container, false);
        view.setTag(position);
        container.addView(view);
        return view;
    }

    @Override
    public final int getCount() {
        return layouts.length;
    }

    @Override
    public final boolean isViewFromObject(View view, @NonNull Object object) {
        // instantiateItem() returns the page view itself as the key, so identity comparison is enough.
        return view == object;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        // The cast needs the root of each onboarding layout to be a RelativeLayout; any other root
        // type throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }
}
