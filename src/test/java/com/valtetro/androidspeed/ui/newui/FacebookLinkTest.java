/*
 * Runs the sign-in and profile screens against a local backend server, started per test on a free
 * port, with its account file in a temporary folder. setUp points the app's device preferences at
 * a PreferenceStore with a fixed device id and no stored profile. startBackend then writes the
 * account-to-PIN file and redirects the app's "server" property to the new port. The screens are
 * driven with real touch events, and work that finishes off the main thread is waited for with
 * await, which keeps idling the main looper; tearDown stops any server that startBackend left
 * running.
 */
package com.valtetro.androidspeed.ui.newui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.free.R;
import com.valtetro.androidspeed.restapi.PhoneDataController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;
import unnamed.PreferenceStore;

/**
 * The Facebook screens on the Facebook stand-in (one user, id 100000000000001, "Sam Sample") and
 * the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookLinkTest {
    /**
     * Account-file keys for this user are "facebook." followed by this id.
     */
    private static final String FB_ID = "100000000000001";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private Application app;
    private PreferenceStore store;
    private BackendServer backend;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Loads the app's properties, which startBackend later reads and changes.
        ApplicationContext.INSTANCE.loadProperties(app);
        store = PreferenceStore.getInstance(app);
        // Installed as the device preferences so the screens and the test read one store.
        ApplicationContext.INSTANCE.setDevicePreferences(store);
        store.setString("DeviceId", "fb-device");
        store.setString("DeviceVersion", "4");
        // Cleared so each test starts signed out unless it stores a profile itself.
        store.remove("FacebookId");
        store.remove("FacebookName");
    }

    @After
    public void tearDown() {
        if (backend != null) {
            backend.stop();
        }
    }

    private void startBackend(String accounts) throws Exception {
        try (OutputStream out = new FileOutputStream(new File(folder.getRoot(), "pins.properties"))) {
            // Properties.load(InputStream) decodes ISO-8859-1, so the file is written in that
            // encoding for accounts() to read back.
            out.write(accounts.getBytes("ISO-8859-1"));
        }
        Properties datas = ApplicationContext.INSTANCE.getProp();
        // Port 0 lets the system pick a free port, which getPort reports. The salt comes from the
        // app's own properties, so both sides use the same value.
        backend = new BackendServer(0, datas.getProperty("secretsalt"), folder.getRoot());
        backend.start();
        // Set only after start, once the real port is known; the app's later requests go to this
        // server.
        datas.setProperty("server", "http://localhost:" + backend.getPort() + "/");
    }

    private Properties accounts() throws Exception {
        // Read again on each call, so it shows entries added to the file while the test ran.
        Properties accounts = new Properties();
        try (InputStream in = new FileInputStream(new File(folder.getRoot(), "pins.properties"))) {
            accounts.load(in);
        }
        return accounts;
    }

    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        // A down and an up event at (1, 1) with the same time, so the view sees a tap through its
        // touch handling rather than only through performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails after 20 seconds. Each round idles the main looper so posted callbacks run,
            // then sleeps 20 ms.
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    /** A signed-in user: the login form forwards to the profile screen, which is returned. */
    private NewFacebookAvailableActivity openProfileScreen() {
        // With an id and a name already stored, the login screen forwards to the profile screen as
        // soon as it is set up.
        store.setString("FacebookId", FB_ID);
        store.setString("FacebookName", "Sam Sample");
        NewFacebookActivity login = Robolectric.buildActivity(NewFacebookActivity.class).setup().get();
        // The token is written before the profile screen is built from the forwarded intent.
        ApplicationContext.INSTANCE.getPref().edit().putString("access_token", "token").commit();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(NewFacebookAvailableActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(NewFacebookAvailableActivity.class, next).setup().get();
    }

    @Test
    public void signInKeepsTokenStoresProfileRefreshesPinAndOpensProfile() throws Exception {
        // The account file already maps this user to PIN 482913, so signing in must fetch that
        // PIN.
        startBackend("facebook." + FB_ID + "=482913\n");
        NewFacebookActivity login = Robolectric.buildActivity(NewFacebookActivity.class).setup().get();

        tap(login.findViewById(R.id.facebookloginlay));

        assertNotNull(ApplicationContext.INSTANCE.getPref().getString("access_token", null));
        assertEquals(NewFacebookAvailableActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The PIN comes from the server off the main thread, so the test polls for it.
        await(() -> "482913".equals(PhoneDataController.INSTANCE.getPin()));
        assertEquals(FB_ID, store.getString("FacebookId"));
        assertEquals("Sam Sample", store.getString("FacebookName"));
    }

    @Test
    public void unlinkedFacebookIdIsAttachedToTheDeviceAccount() throws Exception {
        // An empty account file means the user is not linked, so the app offers to attach the user
        // to the device account.
        startBackend("");
        NewFacebookActivity login = Robolectric.buildActivity(NewFacebookActivity.class).setup().get();
        Robolectric.buildActivity(NewFacebookAvailableActivity.class).setup();

        tap(login.findViewById(R.id.facebookloginlay));
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Would you like to attach your facebook to this device's default account?",
                shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Any six-digit PIN passes, since the server chooses it.
        await(() -> PhoneDataController.INSTANCE.getPin().matches("\\d{6}"));
        Properties accounts = accounts();
        // After attaching, the device key and the user key share one PIN, and it is the one the
        // app now holds.
        assertEquals(accounts.getProperty("device.fb-device"), accounts.getProperty("facebook." + FB_ID));
        assertEquals(accounts.getProperty("facebook." + FB_ID), PhoneDataController.INSTANCE.getPin());
    }

    @Test
    public void profileScreenShowsPictureAndName() throws Exception {
        startBackend("");
        NewFacebookAvailableActivity profile = openProfileScreen();

        ImageView picture = (ImageView) profile.findViewById(R.id.profileImg);
        // The picture loads asynchronously, so the test waits for a drawable before checking the
        // name.
        await(() -> picture.getDrawable() != null);
        assertEquals("Sam Sample", ((TextView) profile.findViewById(R.id.appName)).getText().toString());
    }

    @Test
    public void likeOpensPageShareOpensFeedAndSignOutClearsAccount() throws Exception {
        startBackend("");
        NewFacebookAvailableActivity profile = openProfileScreen();

        tap(profile.findViewById(R.id.facebookLikeLay));
        // The like row opens a view intent rather than one of the app's activities.
        assertEquals(Intent.ACTION_VIEW, shadowOf(profile).getNextStartedActivity().getAction());
        tap(profile.findViewById(R.id.facebookShareLay));
        // Sharing starts no activity, so it is checked by its log line under the FacebookConnector
        // tag.
        assertTrue(ShadowLog.getLogsForTag("FacebookConnector").stream()
                .anyMatch(log -> log.msg.startsWith("Feed dialog done")));

        tap(profile.findViewById(R.id.facebookLogoutLay));
        // Signing out finishes the profile screen asynchronously. Once it has finished, the login
        // screen has been started and the token, id and name are all cleared.
        await(profile::isFinishing);
        assertEquals(NewFacebookActivity.class.getName(),
                shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertNull(ApplicationContext.INSTANCE.getPref().getString("access_token", null));
        assertNull(store.getString("FacebookId"));
        assertNull(store.getString("FacebookName"));
    }
}
