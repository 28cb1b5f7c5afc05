package com.talvevik;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/**
 * Finds the photos on external storage, groups them into folders through the photopath table and
 * opens GalleryFolders with them.
 */
public class LoadActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_load);
		new LoadPhotos().execute("");
	}

	private class LoadPhotos extends AsyncTask<String, String, ArrayList<FolderPojo>> {

		@Override
		protected ArrayList<FolderPojo> doInBackground(String... args) {
			MySQLiteHandler handler = MySQLiteHandler.getInstance(LoadActivity.this);
			handler.DeleteAll();
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				FindPhotos(handler, Environment.getExternalStorageDirectory());
			}
			// Each round takes one folder's rows and deletes them, until the table is empty.
			ArrayList<FolderPojo> folders = new ArrayList<FolderPojo>();
			String foldername = handler.GetFirstFolder();
			while (!foldername.equals("")) {
				FolderPojo pojo = new FolderPojo();
				pojo.setFoldername(foldername);
				pojo.setPhotos(handler.GetFolderPhotos(foldername));
				File folder = new File(pojo.getPhotos().get(0)).getParentFile();
				pojo.setOriginalpath(folder.getAbsolutePath());
				// Photos of a folder that can't be written can't be moved out of it.
				pojo.setEnabled(folder.canWrite());
				folders.add(pojo);
				handler.DeleteFolder(foldername);
				foldername = handler.GetFirstFolder();
			}
			return folders;
		}

		@Override
		protected void onPostExecute(ArrayList<FolderPojo> folders) {
			GalleryFolders.folders = folders;
			GalleryFolders.changed = false;
			startActivity(new Intent(getApplicationContext(), GalleryFolders.class));
			finish();
		}
	}

	private void FindPhotos(MySQLiteHandler handler, File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				FindPhotos(handler, file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				handler.WritePhoto(dir.getName(), file.getAbsolutePath());
			}
		}
	}
}
