package unnamed;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Map;

/**
 * Fills the bundle info sent with every request: the app token, the app's package and version, and
 * the SDK version. Values are Strings and Integers only, so the map packs and serializes.
 */
final class BundleInfoCollector {
    private BundleInfoCollector() {
    }

    static void collect(Application app, String appToken, Map<String, Object> bundleInfo) {
        bundleInfo.put("app_token", appToken);
        bundleInfo.put("bundle_id", app.getPackageName());
        bundleInfo.put("sdk_version", SdkBuildInfo.VERSION);
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
            ProximityNotifier.putIfNotNull(bundleInfo, "bundle_version", info.versionName);
            bundleInfo.put("bundle_version_code", info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            SdkLogger.error("Package info not found", e);
        }
    }
}
