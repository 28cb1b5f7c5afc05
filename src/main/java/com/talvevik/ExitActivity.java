/*
 * Exit screen that asks whether to leave the app. Network status picks which of two button groups
 * is shown, and the online group also gets a view built by the app-wall library. Yes finishes the
 * activity, No opens StartActivity, and the rate buttons call AdClass.rateMe.
 */
package com.talvevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.mobmatrix.mobmatrixappwall.AppWall.MobMatrixAppWall;
import com.mobmatrix.mobmatrixappwall.rest.AppStatus;

public class ExitActivity extends Activity {

    AdClass adClass = new AdClass();
    MobMatrixAppWall mobmatrixAppWall = new MobMatrixAppWall();
    LinearLayout layout_ad, strip_ad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        // When the stored "exitapp" value is 1, it is rewritten to 2 before StartActivity opens.
        // There is no return, so the rest of onCreate still runs.
        if (adClass.sharedPreferenceReturning(this, "exitapp") == 1) {
            adClass.sharedPreferenceAccepting(this, "exitapp", 2);
            startActivity(new Intent(getApplicationContext(), StartActivity.class));
        }
    	
   
    // Online state chooses the visible container. The other is set INVISIBLE, not GONE, so it
    // still takes up layout space.
    if (AppStatus.getInstance(this).isOnline()) {
    	   findViewById(R.id.ll_with_internet_id_ss).setVisibility(View.VISIBLE);
    	   findViewById(R.id.ll_without_internet_id_ss).setVisibility(View.INVISIBLE);
    	   
    	  //mobmatrix recyclerview
 	     mobmatrixAppWall.MobMatrixAppWall(this, "CWT");
	         // The view from layout_recycle is added only after the app-wall object has been set
	         // up with "CWT" on the line above.
	         layout_ad        = (LinearLayout)findViewById(R.id.recyclerView_layout);
	         strip_ad=mobmatrixAppWall.layout_recycle(this);
	         layout_ad.addView(strip_ad);
   } else {
    	   findViewById(R.id.ll_with_internet_id_ss).setVisibility(View.INVISIBLE);
    	   findViewById(R.id.ll_without_internet_id_ss).setVisibility(View.VISIBLE);
    	   
   }
			
		
		findViewById(R.id.btn_no_id1_ss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), StartActivity.class));
			}
		});
		
		findViewById(R.id.btn_yes_id1_ss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Yes ends just this activity with finish.
				finish();
			}
		});
		
		findViewById(R.id.btn_rateus_id2_ss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adClass.rateMe(ExitActivity.this);
			}
		});

		findViewById(R.id.btn_no_id2_ss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(), StartActivity.class));
			}
		});
		
		findViewById(R.id.btn_rateus1_id_ss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				adClass.rateMe(ExitActivity.this);
			}
		});
		
		findViewById(R.id.btn_yes_id2_ss).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
	}

}
