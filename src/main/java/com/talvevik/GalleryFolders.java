package com.talvevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import java.util.ArrayList;

/**
 * Shows the gallery's folders that LoadActivity found, and leads to the locked folders and to
 * recovery.
 */
public class GalleryFolders extends Activity implements View.OnClickListener {
	/** Set after photos were hidden or restored; the folders are then loaded anew. */
	public static boolean changed = false;

	public static ArrayList<FolderPojo> folders = new ArrayList<FolderPojo>();

	private FolderAdapter adapter;

	private Button btn_hidden_id, btn_recovery_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.galleryfolders);
		adapter = new FolderAdapter(this);
		((GridView) findViewById(R.id.grid_folder_id)).setAdapter(adapter);
		// SetData empties the list that it held, so it gets a copy.
		adapter.SetData(new ArrayList<FolderPojo>(folders));
		btn_hidden_id = (Button) findViewById(R.id.btn_hidden_id);
		btn_hidden_id.setOnClickListener(this);
		btn_recovery_id = (Button) findViewById(R.id.btn_recovery_id);
		btn_recovery_id.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (changed) {
			startActivity(new Intent(getApplicationContext(), LoadActivity.class));
			finish();
		}
		FolderFiles.isfromgallery = true;
		FolderFiles.hiddenfile = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.Clear();
	}

	@Override
	public void onClick(View v) {
		if (v == btn_hidden_id) {
			startActivity(new Intent(getApplicationContext(), HiddenFolders.class));
		} else if (v == btn_recovery_id) {
			startActivity(new Intent(getApplicationContext(), RecoveryActivity.class));
		}
	}
}
