package com.talvevik;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.GridView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

/**
 * Shows one tile for each folder of PhotoLocker that holds locked photos.
 */
public class HiddenFolders extends Activity {
	/** Set after photos were hidden or restored; the folders are then listed anew. */
	public static boolean changed = false;

	private FolderAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hiddenfolders);
		adapter = new FolderAdapter(this);
		((GridView) findViewById(R.id.grid_hidden_id)).setAdapter(adapter);
		ListFolders();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FolderFiles.hiddenfile = true;
		FolderFiles.isfromgallery = false;
		if (changed) {
			ListFolders();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		adapter.Clear();
	}

	/**
	 * Photos are listed by their shown names ("a.plp" as "a.png"); PhotoView and PhotoAdapter look
	 * them up in PhotoLocker/folder by that name.
	 */
	private void ListFolders() {
		changed = false;
		ArrayList<FolderPojo> folders = new ArrayList<FolderPojo>();
		File[] dirs = new File(Environment.getExternalStorageDirectory(), "/PhotoLocker").listFiles();
		for (int i = 0; dirs != null && i < dirs.length; i++) {
			File[] files = dirs[i].listFiles();
			ArrayList<String> photos = new ArrayList<String>();
			for (int j = 0; files != null && j < files.length; j++) {
				if (files[j].getName().endsWith(".plp")) {
					photos.add(FileRenamer.RenameToShow(files[j].getName()));
				}
			}
			if (photos.size() > 0) {
				FolderPojo pojo = new FolderPojo();
				pojo.setFoldername(dirs[i].getName());
				pojo.setPhotos(photos);
				pojo.setOriginalpath(ReadOriginalPath(dirs[i]));
				pojo.setEnabled(true);
				folders.add(pojo);
			}
		}
		adapter.SetData(folders);
	}

	/** The folder that the photos came from, as ParentFileCheck wrote it; "" when unreadable. */
	private String ReadOriginalPath(File dir) {
		try {
			File originalpath = new File(dir, "originalpath.plf");
			byte[] bytes = new byte[(int) originalpath.length()];
			try (DataInputStream in = new DataInputStream(new FileInputStream(originalpath))) {
				in.readFully(bytes);
			}
			return new String(bytes);
		} catch (Exception e) {
			return "";
		}
	}
}
