package unnamed;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;

import com.valtetro.androidspeed.contexts.ApplicationContext;
import com.valtetro.androidspeed.restapi.PhoneDataController;
import com.valtetro.androidspeed.restapi.ServerMethods;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import backend.BackendServer;

/**
 * Test helper: the backend stand-in on a free port of this machine, in a fresh data folder, with
 * the app's server setting pointed at it and the database singletons of an earlier test dropped.
 */
final class ServerStandIn {

	private static final String[] SINGLETONS = { "BackupManager", "CameraTracker", "FactoryCameraCache",
			"PoiRepository", "ProximityNotifier", "SkipPointRepository" };

	final Application app = RuntimeEnvironment.getApplication();
	final File dir;
	final BackendServer server;

	ServerStandIn(File dir) throws Exception {
		this.dir = dir;
		for (String name : SINGLETONS) {
			Class<?> type = Class.forName("unnamed." + name);
			for (Field field : type.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
					field.setAccessible(true);
					field.set(null, null);
				}
			}
		}
		FactoryCameraCache.setDatabaseName("factory_database");
		// as LoadActivity does at the start
		FactoryCameraCache.getInstance(app);
		ApplicationContext.INSTANCE.loadProperties(app);
		BackupManager.getInstance(app);
		// a Facebook id left by another test would send the PIN request the Facebook way
		prefs().remove("FacebookId");
		Field own = ServerMethods.class.getDeclaredField("devicePref");
		own.setAccessible(true);
		((PreferenceStore) own.get(ServerMethods.INSTANCE)).remove("FacebookId");
		Properties datas = ApplicationContext.INSTANCE.getProp();
		server = new BackendServer(0, datas.getProperty("secretsalt"), dir);
		server.start();
		datas.setProperty("server", "http://localhost:" + server.getPort() + "/");
		setPin("0");
	}

	PreferenceStore prefs() {
		return ApplicationContext.INSTANCE.getDevicePreferences();
	}

	/** Forgets the PIN, as a fresh start does. */
	static void setPin(String pin) throws Exception {
		Field field = PhoneDataController.class.getDeclaredField("pin");
		field.setAccessible(true);
		field.set(PhoneDataController.INSTANCE, pin);
	}

	/** The PIN, fetched from the stand-in the way the app does. */
	String pin() {
		PhoneDataController.INSTANCE.updatePin();
		return PhoneDataController.INSTANCE.getPin();
	}

	void write(String path, String text) throws IOException {
		File file = new File(dir, path);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	String read(String path) throws IOException {
		File file = new File(dir, path);
		return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
	}

	void stop() {
		server.stop();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// a paused Choreographer holds the queue behind the next frame until the clock moves
			ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
			Thread.sleep(20);
		}
	}

	/** Waits for a shown dialog with this message and returns it. */
	static AlertDialog awaitDialog(String message) throws InterruptedException {
		await(() -> {
			Dialog dialog = ShadowDialog.getLatestDialog();
			return dialog instanceof AlertDialog && dialog.isShowing()
					&& message.equals(String.valueOf(((ShadowAlertDialog) org.robolectric.shadow.api.Shadow.extract(dialog)).getMessage()));
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}
}
