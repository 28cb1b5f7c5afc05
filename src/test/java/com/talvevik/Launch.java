package com.talvevik;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Starts the app in its host: mounts external storage, starts the manifest's launcher activity,
 * lets the splash's two seconds pass, starts the activity that the splash asked for and prints
 * what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Screens.follow(launcher);
		Thread.sleep(2500);
		Intent next = shadowOf(app).getNextStartedActivity();
		Activity shown = Screens.follow(next);
		System.out.println("Shown: " + shown.getClass().getSimpleName());
		for (String text : Screens.texts(shown.getWindow().getDecorView())) {
			System.out.println("  " + text);
		}
	}
}
