package com.valtetro.androidspeed.ui.newui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ActivitiesContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.ui.SettingsActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu, its bottom bar, and the help, about, copyright and upgrade screens reached from it. */
@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
	private NewMenuActivity menu;

	@Before
	public void openMenuFromTheMainScreen() throws Exception {
		MainPager pager = MainTestSupport.launch();
		MainTestSupport.tap(pager.findViewById(R.id.menuIconImg));
		// The tap's intent is taken from the queue here, so each test starts with the menu intent
		// already consumed.
		menu = next(pager, NewMenuActivity.class);
	}

	/** Builds the next activity that from started, checking its class. */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		// The queue yields started intents in order and removes each one as it is read. A step
		// that starts an extra activity would make later calls see the wrong class.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so the returned screen has its views.
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void menuEntriesOpenTheirScreensAndTheBarWorks() {
		// The rows are reached by position: the title's parent, its second child, then that
		// child's first child. The six children are matched by index to the classes below.
		ViewGroup rows = (ViewGroup) ((ViewGroup) ((ViewGroup) menu.findViewById(R.id.titleId).getParent()).getChildAt(1)).getChildAt(0);
		Class<?>[] screens = {NewManageDbActivity.class, NewCameraFiltersActivity.class, SettingsActivity.class,
				NewTrackHistoryActivity.class, NewAboutActivity.class, NewUpgradeActivity.class};
		for (int i = 0; i < screens.length; i++) {
			rows.getChildAt(i).performClick();
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
		// The free version shows the upgrade button in place of the sound toggle.
		assertEquals(View.GONE, menu.findViewById(R.id.soundIconImg).getVisibility());
		MainTestSupport.tap(menu.findViewById(R.id.upgradeIconImg));
		next(menu, NewUpgradeActivity.class);
		// The menu's own help lists only the guide page.
		menu.getInfo(null);
		assertArrayEquals(new String[] {"guide.html"}, shadowOf(menu).getNextStartedActivity().getStringArrayExtra("htmlToShow"));
		menu.getFacebookView(null);
		assertEquals(NewFacebookActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// Another screen's bar: menu and home; then the menu's own back.
		menu.getAboutInfo(null);
		NewAboutActivity about = next(menu, NewAboutActivity.class);
		about.getMenuView(null);
		next(about, NewMenuActivity.class);
		about.getHomeView(null);
		Intent home = shadowOf(about).getNextStartedActivity();
		assertEquals(MainPager.class.getName(), home.getComponent().getClassName());
		// Exact equality also requires that no other flags are set. Clear-top with single-top
		// returns to the running MainPager rather than stacking a new one.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, home.getFlags());
		// Going home also finishes the screen that asked for it.
		assertTrue(about.isFinishing());
		menu.backButton(null);
		assertTrue(menu.isFinishing());
	}

	@Test
	public void theMenuIsCreatedOnce() {
		final int[] created = {0};
		// Registered after @Before built the first menu, so only menus created from here on are
		// counted. next builds one menu from the intent the about screen started, so a count of 1
		// means that path created no other menu.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityCreated(Activity a, Bundle state) {
				created[0] += a instanceof NewMenuActivity ? 1 : 0;
			}
			public void onActivityStarted(Activity a) {}
			public void onActivityResumed(Activity a) {}
			public void onActivityPaused(Activity a) {}
			public void onActivityStopped(Activity a) {}
			public void onActivitySaveInstanceState(Activity a, Bundle state) {}
			public void onActivityDestroyed(Activity a) {}
		});
		menu.getAboutInfo(null);
		NewAboutActivity about = next(menu, NewAboutActivity.class);
		about.getMenuView(null);
		next(about, NewMenuActivity.class);
		assertEquals(1, created[0]);
	}

	@Test
	public void helpShowsTheCallersPagesWithLeftAndRight() throws IOException {
		menu.settings(null);
		SettingsActivity settings = next(menu, SettingsActivity.class);
		settings.getInfo(null);
		NewHelpActivity help = next(settings, NewHelpActivity.class);
		View left = help.findViewById(R.id.butgoleft);
		View right = help.findViewById(R.id.butgoright);
		// Opens on the last of the three pages.
		assertTrue(left.isEnabled());
		assertFalse(right.isEnabled());
		assertEquals(asset(help, "settings.html"), page(help));
		left.performClick();
		// Two steps left reach the first page, facebook.html, where left is disabled. One step
		// right then shows the middle page, settingsguide.html.
		left.performClick();
		assertFalse(left.isEnabled());
		assertEquals(asset(help, "facebook.html"), page(help));
		right.performClick();
		assertEquals(asset(help, "settingsguide.html"), page(help));
	}

	/** The asset's lines, joined as the help screen joins them. */
	private static String asset(Activity a, String name) throws IOException {
		// Lines are read and joined with no separator. A page that matches only this way shows
		// that the help screen drops line breaks too.
		BufferedReader reader = new BufferedReader(new InputStreamReader(a.getAssets().open(name)));
		StringBuilder sb = new StringBuilder();
		for (String line = reader.readLine(); line != null; line = reader.readLine()) {
			sb.append(line);
		}
		return sb.toString();
	}

	private static String page(NewHelpActivity help) {
		// The help screen loads its HTML with a base URL, so the last such load holds the page now
		// shown.
		return shadowOf((android.webkit.WebView) help.findViewById(R.id.helpView)).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void aboutShowsTheVersionAndOpensTheCopyright() {
		menu.getAboutInfo(null);
		NewAboutActivity about = next(menu, NewAboutActivity.class);
		assertEquals("1.0.12", text(about, R.id.versiontxt));
		about.getCopyright(null);
		NewCopyrightActivity copyright = next(about, NewCopyrightActivity.class);
		assertTrue(text(copyright, R.id.copyrighttxt).startsWith("Copyright"));
	}

	@Test
	public void upgradeTogglesDontNotifyAndOpensTheStoreLink() {
		menu.upgrade(null);
		NewUpgradeActivity upgrade = next(menu, NewUpgradeActivity.class);
		// In the free version, the text that reports an owned upgrade is hidden.
		assertEquals(View.GONE, upgrade.findViewById(R.id.youHaveTxt).getVisibility());
		boolean before = ActivitiesContext.INSTANCE.getDontNotifyChecked();
		((View) upgrade.findViewById(R.id.dontnotcheck).getParent()).performClick();
		assertEquals(!before, ActivitiesContext.INSTANCE.getDontNotifyChecked());
		// The upgrade button starts a VIEW intent on the store link.
		upgrade.upgrade(null);
		Intent store = shadowOf(upgrade).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().startsWith("http://apps.opera.com/"));

		// Opened again, the box shows the flag.
		menu.upgrade(null);
		ImageView box = (ImageView) next(menu, NewUpgradeActivity.class).findViewById(R.id.dontnotcheck);
		// A new upgrade screen reads the flag, which is now !before. The box is checked when the
		// flag is true, so a starting value of true shows the unchecked image.
		assertEquals(before ? R.drawable.new_isch_checkbox_01 : R.drawable.new_isch_checkbox_checked_01,
				shadowOf(box.getDrawable()).getCreatedFromResId());
	}
}
