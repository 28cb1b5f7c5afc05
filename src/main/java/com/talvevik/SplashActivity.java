/*
 * Shows the splash layout, then on a separate thread waits two seconds, calls
 * AdClass.sharedPreferenceAccepting with exitapp and 1, opens StartActivity and finishes; an
 * interrupt or other exception skips those steps.
 */
package com.talvevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splashmain);
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(2000);
					new AdClass().sharedPreferenceAccepting(SplashActivity.this, "exitapp", 1);
					startActivity(new Intent(getApplicationContext(), StartActivity.class));
					finish();
				} catch (Exception e) {

				}
			}
		};
		thread.start();
	}
}
