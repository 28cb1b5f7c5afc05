/*
 * Front screen: sets up ads and an app wall strip, then routes the start button to
 * PasswordActivity and the privacy button to Privacy_policy, while back opens ExitActivity.
 */
package com.talvevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mobmatrix.mobmatrixappwall.AppWall.MobMatrixAppWall;

public class StartActivity extends Activity implements View.OnClickListener {
    Button start_id, pp_btn_id;
    MobMatrixAppWall mobMatrixAppWall = new MobMatrixAppWall();
    AdClass adClass = new AdClass();
    LinearLayout Appwall, strip_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adClass.StartAppAds(StartActivity.this);
        setContentView(R.layout.activity_start);
        mobMatrixAppWall.MobMatrixAppWall(StartActivity.this, "ENJ");
        Appwall = (LinearLayout) findViewById(R.id.Appwall_id);
        // layout_recycle is called after the wall is set up with this activity above, and the
        // strip it returns is added into the Appwall container.
        strip_ad = mobMatrixAppWall.layout_recycle(StartActivity.this);
        Appwall.addView(strip_ad);
        start_id = (Button) findViewById(R.id.start_id);
        start_id.setOnClickListener(this);
        pp_btn_id = (Button) findViewById(R.id.pp_btn_id);
        pp_btn_id.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_id:
                startActivity(new Intent(getApplicationContext(), PasswordActivity.class));
                // The interstitial is requested after the password screen has been started.
                adClass.AdMobInterstitial(StartActivity.this);
                break;
            case R.id.pp_btn_id:
                startActivity(new Intent(getApplicationContext(), Privacy_policy.class));
                break;
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes this screen first; CLEAR_TOP and SINGLE_TOP reuse an
        // ExitActivity already in the task, closing anything above it, instead of stacking a new
        // one.
        startActivity(new Intent(getApplicationContext(), ExitActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

}
