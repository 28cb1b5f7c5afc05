/*
 * Screen that lists the photos of one folder in a grid. The folder arrives through the static pojo
 * field, set by FolderAdapter before launch. hiddenfile sets the bulk button's label and mode, and
 * isfromgallery is passed to PhotoAdapter. The bulk, select and multi-select buttons act only when
 * an adapter exists, which needs at least one photo.
 */
package com.talvevik;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class FolderFiles extends Activity implements View.OnClickListener {
	/**
	 * Static, so it outlives this activity; onCreate reads whatever was last assigned.
	 */
	public static FolderPojo pojo = null;

	public static boolean hiddenfile = false;

	public static boolean isfromgallery = false;

	private ArrayList<String> photos = new ArrayList<String>();

	private TextView title;

	private GridView grid_photo_id;

	private Button btn_photo_unhideall_id, btn_photoselect_all_id,
			btn_unselect_all_id;

	private PhotoAdapter adapter;

	private boolean multisel = false;

	private ImageView multiselect;

	TextView item_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.photos);

		item_back = (TextView) findViewById(R.id.item_back);
		item_back.setOnClickListener(this);

		title = (TextView) findViewById(R.id.photo_foldername);
		title.setText("");

		grid_photo_id = (GridView) findViewById(R.id.grid_photo_id);

		btn_photoselect_all_id = (Button) findViewById(R.id.btn_photoselect_all_id);
		btn_photoselect_all_id.setOnClickListener(this);

		btn_unselect_all_id = (Button) findViewById(R.id.btn_unselect_all_id);
		btn_unselect_all_id.setOnClickListener(this);

		btn_photo_unhideall_id = (Button) findViewById(R.id.btn_photo_unhideall_id);
		btn_photo_unhideall_id.setOnClickListener(this);

		multiselect = (ImageView) findViewById(R.id.photo_multiselect);
		multiselect.setOnClickListener(this);
		multiselect.setImageResource(R.drawable.unselected);
		// hiddenfile picks the label here and is also passed to UnHideSelected on tap, so the
		// label and the action agree.
		if (hiddenfile)
			btn_photo_unhideall_id.setText("Un HideAll");
		else
			btn_photo_unhideall_id.setText("HideAll");
		try {
			if (pojo != null) {

				photos = pojo.getPhotos();
				if (photos != null) {
					// With no photos the grid gets no adapter and the title stays empty.
					if (photos.size() >= 1) {

						adapter = new PhotoAdapter(this, pojo, isfromgallery);
						grid_photo_id.setAdapter(adapter);
						title.setText(pojo.getFoldername());

					}
				}
			}
		} catch (Exception e) {
		} catch (Error e) {
		}

	}

	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			adapter.Clear();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// PhotoView.filechanged is reset only after the adapter removes the photo; with no
			// adapter the flag stays set.
			if (PhotoView.filechanged) {
				if (adapter != null) {
					adapter.RemovePhoto();
					PhotoView.filechanged = false;
				}

			}
		} catch (Exception e) {
		} catch (Error e) {
		}

	}

	@Override
	public void onClick(View v) {
		if (v == btn_photo_unhideall_id) {
			if (adapter != null) {
				adapter.UnHideSelected(hiddenfile);

			}
		} else if (v == btn_photoselect_all_id) {
			if (adapter != null) {
				// Select all first switches multi-select mode on when it is off, so the icon and
				// the adapter mode match the selection.
				if (!multisel) {
					MultiSelectClicked();
				}
				adapter.SelectAll(true);
			}
		} else if (v == btn_unselect_all_id) {
			if (adapter != null) {

				adapter.SelectAll(false);
			}
		} else if (v == multiselect) {
			if (adapter != null) {
				MultiSelectClicked();
			}

		} else if(v == item_back){
			startActivity((new Intent(getApplicationContext(), GalleryFolders.class)));
		}
	}

	/**
	 * Toggles multisel, swaps the icon between selected and unselected, copies the flag into
	 * adapter.multiselect and refreshes the grid so items redraw.
	 */
	private void MultiSelectClicked() {
		if (multisel) {
			multisel = false;
			multiselect.setImageResource(R.drawable.unselected);
			if (adapter != null) {
				adapter.multiselect = multisel;
				adapter.notifyDataSetChanged();
			}
		} else {
			multisel = true;
			multiselect.setImageResource(R.drawable.selected);
			if (adapter != null) {
				adapter.multiselect = multisel;
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Every pause ends this activity. The back label instead opens GalleryFolders as a new
		// screen.
		finish();
	}

}
