/*
 * Shows a digit keypad that either sets a new numeric lock code or checks the saved one. onCreate
 * reads the int "password" from the private "applock" preferences, where 0 means no code, and
 * picks the "new" or "old" mode from it. Each key press edits the digit list, then printNumber
 * rebuilds pass, shows it and caps entry at nine digits; the lock key runs passwordSet, which
 * parses pass as an int and either stores it or compares it with the saved value, opening
 * LoadActivity on success.
 */
package com.talvevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class PasswordActivity extends Activity implements View.OnClickListener {
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	TextView password_text_id;
	Button ll_btn0_id, ll_btn_lock_id, ll_btn_back_id, ll_btn1_id, ll_btn2_id,
			ll_btn3_id, ll_btn4_id, ll_btn5_id, ll_btn6_id, ll_btn7_id,
			ll_btn8_id, ll_btn9_id;
	int defaultPassword = 0;
	String title = "";
	/**
	 * Digits in the order typed; pass is always rebuilt from this list rather than edited
	 * directly.
	 */
	private ArrayList<Integer> password=new ArrayList<>();
	private String pass = "";

	AdClass adClass = new AdClass();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		
		setContentView(R.layout.activity_password);

		LinearLayout ad = (LinearLayout) findViewById(R.id.Admob);
		LinearLayout ads = adClass.layout_strip(PasswordActivity.this);
		ad.addView(ads);
		adClass.AdMobBanner(PasswordActivity.this);

		sharedPreferences = PasswordActivity.this
				.getSharedPreferences("applock", Context.MODE_PRIVATE);
		// A missing key reads as 0, the same as no saved code.
		defaultPassword = sharedPreferences.getInt("password", 0);

		if (defaultPassword == 0) {
			title = "new";
		} else {
			title = "old";
		}

		password_text_id = (TextView) findViewById(R.id.password_text_id);

		ll_btn1_id = (Button) findViewById(R.id.ll_btn1_id);
		ll_btn1_id.setOnClickListener(this);
		ll_btn2_id = (Button) findViewById(R.id.ll_btn2_id);
		ll_btn2_id.setOnClickListener(this);
		ll_btn3_id = (Button) findViewById(R.id.ll_btn3_id);
		ll_btn3_id.setOnClickListener(this);
		ll_btn4_id = (Button) findViewById(R.id.ll_btn4_id);
		ll_btn4_id.setOnClickListener(this);
		ll_btn5_id = (Button) findViewById(R.id.ll_btn5_id);
		ll_btn5_id.setOnClickListener(this);
		ll_btn6_id = (Button) findViewById(R.id.ll_btn6_id);
		ll_btn6_id.setOnClickListener(this);
		ll_btn7_id = (Button) findViewById(R.id.ll_btn7_id);
		ll_btn7_id.setOnClickListener(this);
		ll_btn8_id = (Button) findViewById(R.id.ll_btn8_id);
		ll_btn8_id.setOnClickListener(this);
		ll_btn9_id = (Button) findViewById(R.id.ll_btn9_id);
		ll_btn9_id.setOnClickListener(this);
		ll_btn_lock_id = (Button) findViewById(R.id.ll_btn_lock_id);
		ll_btn_lock_id.setOnClickListener(this);
		ll_btn0_id = (Button) findViewById(R.id.ll_btn0_id);
		ll_btn0_id.setOnClickListener(this);
		ll_btn_back_id = (Button) findViewById(R.id.ll_btn_back_id);
		ll_btn_back_id.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.ll_btn0_id:
			password.add(0);
			

			break;
		case R.id.ll_btn1_id:
			password.add(1);
			

			break;
		case R.id.ll_btn2_id:
			password.add(2);

			break;
		case R.id.ll_btn3_id:
			password.add(3);

			break;
		case R.id.ll_btn4_id:
			password.add(4);

			break;
		case R.id.ll_btn5_id:
			password.add(5);

			break;
		case R.id.ll_btn6_id:
			password.add(6);
			
			break;
		case R.id.ll_btn7_id:
			password.add(7);
		
			break;
		case R.id.ll_btn8_id:
			password.add(8);

			break;
		case R.id.ll_btn9_id:
			password.add(9);
		
			break;
		case R.id.ll_btn_back_id:
			// The shown text is checked instead of the list; they agree because printNumber runs
			// after every click, so empty text means there is no digit to drop.
			if (password_text_id.length() <= 0) {

				Toast.makeText(PasswordActivity.this, "Please Enter Password",
						Toast.LENGTH_SHORT).show();

			} else {
				// size() - 1 is an int, so this calls remove(int index) and drops the last digit
				// rather than an element equal to some value.
				password.remove(password.size() - 1);

			}

			break;
		case R.id.ll_btn_lock_id:
			
			 passwordSet();
			 
			 
			break;

		default:
			break;
		}


		// Runs after every key, the lock key included, so the display and the keypad state follow
		// the list.
		printNumber();

	}

	/**
	 * Nine digits at most fit an int (999,999,999 is below 2,147,483,647), so parseInt succeeds on
	 * any list the keypad allows. Leading zeros are lost: 0012 is saved as 12, and later typing 12
	 * or 012 also matches it.
	 */
	private void passwordSet() {
		try{
			
		pass="";
		for (int i = 0; i < password.size(); i++) {
			pass += String.valueOf(password.get(i));
		}
		// This check also covers an empty list, where parseInt of an empty string would throw.
		if (pass.length() < 2) {
			Toast.makeText(PasswordActivity.this, "To short", Toast.LENGTH_SHORT)
					.show();

		} else if (title.equals("new") && Integer.parseInt(pass) == 0) {
			// Stored as a number, a password of zeros alone would read as no password.
			Toast.makeText(PasswordActivity.this, "Password can't be only zeros",
					Toast.LENGTH_SHORT).show();

		} else if (title.equals("old")) {
			if (defaultPassword == Integer.parseInt(pass)) {
				startActivity(new Intent(getApplicationContext(), LoadActivity.class));
				finish();
				
			} else {
				Toast.makeText(PasswordActivity.this, "Incorrect password",
						Toast.LENGTH_SHORT).show();
			}

		} else if (title.equals("new")) {
			// commit writes synchronously, so the code is stored before LoadActivity starts.
			editor = sharedPreferences.edit();
			editor.putInt("password", Integer.parseInt(pass));
			editor.commit();
			Toast.makeText(PasswordActivity.this,
					"Password is" + pass, Toast.LENGTH_SHORT).show();
		
			// Unlike the old-code branch, this one does not call finish, so the keypad stays
			// beneath LoadActivity in the back stack.
			startActivity(new Intent(getApplicationContext(), LoadActivity.class));
			
		}
		}
		catch(Exception e){}
	}

	private void printNumber() {
		try{
		pass = "";
		for (int i = 0; i < password.size(); i++) {
			pass += String.valueOf(password.get(i));
			// Once a ninth digit exists (index 8), the keypad is disabled. It is re-enabled below
			// whenever fewer than nine digits remain.
			if (i == 8) {
				EnableKeyPad(false);
			}
		}
		password_text_id.setText("");
		password_text_id.setText(pass);
		if (password.size() < 9) {
			EnableKeyPad(true);
		}
		}
		catch(Exception e){}
	}

	
	
	/**
	 * Only the ten digit keys are toggled; back and lock stay enabled, so at nine digits the user
	 * can still erase or submit.
	 */
	private void EnableKeyPad(boolean b) {
		ll_btn0_id.setEnabled(b);
		ll_btn1_id.setEnabled(b);
		ll_btn2_id.setEnabled(b);
		ll_btn3_id.setEnabled(b);
		ll_btn4_id.setEnabled(b);
		ll_btn5_id.setEnabled(b);
		ll_btn6_id.setEnabled(b);
		ll_btn7_id.setEnabled(b);
		ll_btn8_id.setEnabled(b);
		ll_btn9_id.setEnabled(b);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// super.onBackPressed finishes this screen; CLEAR_TOP with SINGLE_TOP then brings an
		// existing StartActivity forward, closing what sits above it, instead of stacking a new
		// one.
		startActivity(new Intent(getApplicationContext(), StartActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(
						Intent.FLAG_ACTIVITY_SINGLE_TOP));
	}

}
