/*
 * Pager adapter over fragments created once in the constructor, in the page order compass, map,
 * statistics, and returned by getItem. clearFragments empties the list, so getCount falls to zero.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.valtetro.androidspeed.fragments.CompassFragment;
import com.valtetro.androidspeed.fragments.MapFragment;
import com.valtetro.androidspeed.fragments.StatisticsFragment;

import java.util.ArrayList;
import java.util.List;

public final class MainPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private final int count;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
        Fragment compass = new CompassFragment();
        Fragment stats = new StatisticsFragment();

        this.fragments = new ArrayList<>();
        this.fragments.add(compass);
        this.fragments.add(new MapFragment());
        this.fragments.add(stats);
        // count is captured once; getCount follows the list, which clearFragments empties.
        this.count = fragments.size();
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // The modulo wraps positions past the initial size. For example, position 4 with count 3
        // returns index 1.
        return fragments.get(position % count);
    }

    public void clearFragments() {
        // Removes from the end and calls notifyDataSetChanged after each removal, so the pager
        // sees counts 2, 1 and 0 in turn.
        for (int i = fragments.size() - 1; i >= 0; i--) {
            fragments.remove(i);
            notifyDataSetChanged();
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Delegates to FragmentPagerAdapter, which detaches the fragment rather than destroying
        // it.
        super.destroyItem(container, position, object);
    }
}
