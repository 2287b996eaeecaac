/*
 * Robolectric tests of MainPager's three pages. They cover the dot indicators and page switching,
 * the state kept when the activity is restarted or recreated, and an adapter whose fragments were
 * cleared. Page changes flow through the ViewPager to ApplicationContext's current page and the
 * dots' images. Camera warnings reach fragments through ProximityNotifier's listener list, which
 * must follow the fragments of the newest activity. The dots map left, centre and right to pages
 * 0, 1 and 2.
 */
package com.valtetro.androidspeed.ui.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.contexts.ListenersContext;
import com.valtetro.androidspeed.contexts.StatisticsContext;
import com.valtetro.androidspeed.fragments.CompassFragment;
import com.valtetro.androidspeed.fragments.StatisticsFragment;
import com.valtetro.androidspeed.free.R;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import unnamed.ClusterController;
import unnamed.MainPagerAdapter;
import unnamed.ProximityNotifier;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

    /**
     * Resource id of a dot's drawable: the blue image marks the selected page, the grey image an
     * unselected one.
     */
    private static int dot(MainPager pager, int id) {
        return shadowOf(((ImageView) pager.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void swipesAndDotsSwitchPages() throws Exception {
        // MainPager opens on the saved page, so the page is reset to 0 first to start from the
        // left dot.
        ApplicationContext.INSTANCE.setCurrentPage(0);
        MainPager pager = MainTestSupport.launch();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(R.drawable.new_isch_home_dot_blue_01, dot(pager, R.id.dotsLeftImg));

        // A swipe ends in the pager selecting the next page.
        viewPager.setCurrentItem(1, true);
        // A smooth scroll selects the page through posted work, so the looper is idled before the
        // selection is read.
        ShadowLooper.idleMainLooper();
        assertEquals(1, ApplicationContext.INSTANCE.getCurrentPage());
        assertEquals(R.drawable.new_isch_home_dot_blue_01, dot(pager, R.id.dotsCenterImg));
        assertEquals(R.drawable.new_isch_home_dot_grey_01, dot(pager, R.id.dotsLeftImg));

        // A tap on a dot opens its page.
        MainTestSupport.tap(pager.findViewById(R.id.dotsRightImg));
        assertEquals(2, viewPager.getCurrentItem());
        assertEquals(R.drawable.new_isch_home_dot_blue_01, dot(pager, R.id.dotsRightImg));
        MainTestSupport.tap(pager.findViewById(R.id.dotsLeftImg));
        assertEquals(0, viewPager.getCurrentItem());
        MainTestSupport.tap(pager.findViewById(R.id.dotsCenterImg));
        assertEquals(1, viewPager.getCurrentItem());
    }

    @Test
    public void restartAndRotationKeepOneBannerTheWarningsAndTheTrackDuration() throws Exception {
        MainTestSupport.launch();
        CompassFragment compass = ListenersContext.INSTANCE.getCompassFragment();
        StatisticsFragment stats = ListenersContext.INSTANCE.getStatisticsFragment();
        // Away and back: one banner a page.
        MainTestSupport.controller.pause().stop().restart().start().resume();
        // Each page's banner container must hold exactly one child after a restart. A second child
        // would mean the banner was added again.
        assertEquals(1, ((ViewGroup) compass.getView().findViewById(R.id.linearLayout)).getChildCount());
        assertEquals(1, ((ViewGroup) stats.getView().findViewById(R.id.linearLayout)).getChildCount());

        // A minute later the screen turns: the new pages are told of cameras, not the old ones,
        // and the track's duration runs on.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        MainTestSupport.controller.recreate();
        // After the recreation, the notifier must list the new compass fragment and drop both
        // fragments captured before it.
        List<ClusterController> listeners = ProximityNotifier.getInstance().listeners;
        assertTrue(listeners.contains(ListenersContext.INSTANCE.getCompassFragment()));
        assertFalse(listeners.contains(compass));
        assertFalse(listeners.contains(stats));
        ListenersContext.INSTANCE.getStatisticsFragment().saveDuration();
        assertTrue(StatisticsContext.INSTANCE.getTrackDuration() >= 60000);
    }

    @Test
    public void clearedPagesAreNoLongerOffered() throws Exception {
        MainPager pager = MainTestSupport.launch();
        // A fresh adapter on a second pager with its own id shows whether cleared fragments are
        // still offered. Once its posted layout work has run, the second pager has no pages.
        MainPagerAdapter adapter = new MainPagerAdapter(pager.getSupportFragmentManager());
        adapter.clearFragments();
        ViewPager other = new ViewPager(pager);
        other.setId(1);
        ((ViewGroup) pager.findViewById(R.id.pager).getParent()).addView(other);
        other.setAdapter(adapter);
        ShadowLooper.idleMainLooper();
        assertEquals(0, other.getChildCount());
    }
}
