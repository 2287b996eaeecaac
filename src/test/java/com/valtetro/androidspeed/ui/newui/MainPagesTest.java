package com.valtetro.androidspeed.ui.newui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.free.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MainPagesTest {

    private static int dot(MainPager pager, int id) {
        return shadowOf(((ImageView) pager.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void swipesAndDotsSwitchPages() throws Exception {
        ApplicationContext.INSTANCE.setCurrentPage(0);
        MainPager pager = MainTestSupport.launch();
        ViewPager viewPager = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(R.drawable.new_isch_home_dot_blue_01, dot(pager, R.id.dotsLeftImg));

        // A swipe ends in the pager selecting the next page.
        viewPager.setCurrentItem(1, true);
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
}
