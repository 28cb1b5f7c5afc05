package com.talvevik;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.LinearLayout;

/**
 * Int preferences shared by the screens and the store link. AdMobBanner, AdMobInterstitial and
 * StartAppAds are plain stand-ins for the ad services, which can't be had here: no ads are shown.
 */
public class AdClass {

	public void sharedPreferenceAccepting(Context context, String key, int value) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putInt(key, value).commit();
	}

	// An unset key gives 0.
	public int sharedPreferenceReturning(Context context, String key) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(key, 0);
	}

	/** Opens the store page of this app, in the browser when no store app is there. */
	public void rateMe(Activity activity) {
		String details = "details?id=" + activity.getPackageName();
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + details)));
		} catch (ActivityNotFoundException e) {
			activity.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/" + details)));
		}
	}

	/** The strip that holds the banner. */
	public LinearLayout layout_strip(Activity activity) {
		return new LinearLayout(activity);
	}

	public void AdMobBanner(Activity activity) {
	}

	public void AdMobInterstitial(Activity activity) {
	}

	public void StartAppAds(Activity activity) {
	}
}
