package com.valtetro.androidspeed.ui.newui;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Test host fix: Robolectric's package manager does not answer the SDK-sandbox question that
 * ActivityThread asks when LocalActivityManager (MapFragment) starts an activity; no intent of
 * this app is a sandbox one.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class MapSandboxShadow {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		return false;
	}
}
