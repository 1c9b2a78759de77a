/*
 * Stands in for a piece the host (Robolectric) lacks: Android's hidden
 * android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority, which
 * LocalActivityManager.startActivity reaches through Instrumentation. Under Robolectric the real
 * check throws ("not supporting ... getSdkSandboxPackageName()"); here no intent is an SDK sandbox
 * activity intent, so MainTabActivity can start its tab screens. Named in robolectric.properties.
 */
package com.Telnetia.ayi51cast.host;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {
	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false here; Android answers true for SDK sandbox activity intents.
		return false;
	}
}
