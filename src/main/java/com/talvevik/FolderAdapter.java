/*
 * Grid adapter that shows each FolderPojo as a square tile of up to four thumbnails plus the
 * folder name. Tile and thumbnail sizes come from the screen width at construction, and thumbnails
 * load through ImageLoader. Tapping a tile hands its FolderPojo to FolderFiles through a static
 * field and opens that screen, or shows the movephotos dialog when the folder is not enabled.
 * SetData swaps in the list and refreshes the grid.
 */
package com.talvevik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

public class FolderAdapter extends BaseAdapter {
	/**
	 * Null until the first SetData. Until then getCount returns 0 because the exception from the
	 * size lookup is swallowed.
	 */
	private ArrayList<FolderPojo> photos;

	private Activity activity;

	private ImageLoader imageLoader;

	private LayoutInflater inflater;

	/**
	 * Scratch File shared across getView calls, used only to take the name of the current path.
	 */
	private File photo;

	/**
	 * Fallback sizes used when the display lookup fails. From these the constructor derives a
	 * margin of 15 and padding of 7.
	 */
	private int margin = 1;

	private int padding = 2;

	private int screen_width = 150;

	private int screen_width_small = 75;
	private LinearLayout.LayoutParams params;
	private LinearLayout.LayoutParams parameters;
	private Display display;
	private Dialog dialog;
	private LinearLayout ok;

	public FolderAdapter(Activity a) {
		activity = a;
		imageLoader = new ImageLoader(activity);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		try {
			
			display = activity.getWindowManager().getDefaultDisplay();
			// The tile side is width/2.25 and the thumbnail side is that divided by 2.25 again.
			// For a 720 px width this gives a 320 px tile, 142 px thumbnails, a top margin of 32
			// and padding of 14.
			screen_width = (int) (display.getWidth() / 2.25);
			screen_width_small = (int) (screen_width / 2.25);
		} catch (Exception e) {
		} catch (Error e) {
		}
		params = new LinearLayout.LayoutParams(screen_width, screen_width);
		parameters = new LinearLayout.LayoutParams(screen_width_small,
				screen_width_small);
		margin = screen_width / 10;
		params.topMargin = margin;

		padding = screen_width_small / 10;

	}

	public void SetData(ArrayList<FolderPojo> photos) {

		try {
			// Clears the old list before taking the new reference. On the first call photos is
			// null, so the exception is swallowed.
			this.photos.clear();
		} catch (Exception e) {
		} catch (Error e) {
		}
		this.photos = photos;
		
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int size = 0;
		try {
			size = photos.size();
		} catch (Exception e) {
		} catch (Error e) {
		}
		return size;
	}

	/**
	 * Returns the boxed position, not the FolderPojo.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;

		// New rows are inflated and sized once here. Recycled rows reuse the ViewHolder stored as
		// the tag, so their sizes and padding carry over.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.folderlistitem, null);
			holder = new ViewHolder();

			holder.photo_1 = (ImageView) convertView
					.findViewById(R.id.fold_photo_1);
			holder.photo_2 = (ImageView) convertView
					.findViewById(R.id.fold_photo_2);
			holder.photo_3 = (ImageView) convertView
					.findViewById(R.id.fold_photo_3);
			holder.photo_4 = (ImageView) convertView
					.findViewById(R.id.fold_photo_4);
			holder.photolayout = (FrameLayout) convertView
					.findViewById(R.id.fold_fold);
			holder.photo_1.setLayoutParams(parameters);
			holder.photo_2.setLayoutParams(parameters);
			holder.photo_3.setLayoutParams(parameters);
			holder.photo_4.setLayoutParams(parameters);

			holder.photolayout.setLayoutParams(params);

			holder.photo_1.setPadding(padding, padding, padding, padding);
			holder.photo_2.setPadding(padding, padding, padding, padding);
			holder.photo_3.setPadding(padding, padding, padding, padding);
			holder.photo_4.setPadding(padding, padding, padding, padding);

			
			
			holder.title = (TextView) convertView.findViewById(R.id.fold_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Any failure while binding, such as a position outside photos, is swallowed and the row
		// is returned as it stands.
		try {
			holder.photolayout.setOnClickListener(clicklistener(position));

			// Slot n shows the placeholder icon and loads path n when the list has more than n
			// entries; otherwise it is hidden, which also hides a slot that a recycled row had
			// shown. The loader gets the path, the target view, the file name and the folder name.
			if (photos.get(position).getPhotos() != null) {
				if (photos.get(position).getPhotos().size() > 0) {
					holder.photo_1.setImageResource(R.drawable.icon);
					holder.photo_1.setVisibility(View.VISIBLE);
					photo = new File(photos.get(position).getPhotos().get(0));

					imageLoader.DisplayImage(
							photos.get(position).getPhotos().get(0),
							holder.photo_1, photo.getName(),photos.get(position).getFoldername());
				} else {
					holder.photo_1.setVisibility(View.INVISIBLE);
				}
				if (photos.get(position).getPhotos().size() > 1) {
					holder.photo_2.setImageResource(R.drawable.icon);
					holder.photo_2.setVisibility(View.VISIBLE);
					photo = new File(photos.get(position).getPhotos().get(1));

					imageLoader.DisplayImage(
							photos.get(position).getPhotos().get(1),
							holder.photo_2, photo.getName(),photos.get(position).getFoldername());
				} else {

					holder.photo_2.setVisibility(View.INVISIBLE);
				}
				if (photos.get(position).getPhotos().size() > 2) {
					holder.photo_3.setImageResource(R.drawable.icon);
					holder.photo_3.setVisibility(View.VISIBLE);
					photo = new File(photos.get(position).getPhotos().get(2));

					imageLoader.DisplayImage(
							photos.get(position).getPhotos().get(2),
							holder.photo_3, photo.getName(),photos.get(position).getFoldername());
				} else {
					holder.photo_3.setVisibility(View.INVISIBLE);
				}
				if (photos.get(position).getPhotos().size() > 3) {

					holder.photo_4.setImageResource(R.drawable.icon);
					holder.photo_4.setVisibility(View.VISIBLE);
					photo = new File(photos.get(position).getPhotos().get(3));

					imageLoader.DisplayImage(
							photos.get(position).getPhotos().get(3),
							holder.photo_4, photo.getName(),photos.get(position).getFoldername());
				} else {

					holder.photo_4.setVisibility(View.INVISIBLE);
				}
			}
			holder.title.setText(photos.get(position).getFoldername());
		} catch (Exception e) {
		} catch (Error e) {
		}
		return convertView;
	}

	/**
	 * Each row gets a fresh listener that captures its position.
	 */
	private View.OnClickListener clicklistener(final int position) {
		return new View.OnClickListener() {
			public void onClick(View v) {

				// FolderFiles reads this static field in onCreate, so it must be set before that
				// activity starts.
				FolderFiles.pojo = photos.get(position);
				if (FolderFiles.pojo.isEnabled()) {
					activity.startActivity((new Intent(activity,
							FolderFiles.class)));

				} else {
				 // The dialog is built once on first use and then reused; its OK button only
				 // dismisses it.
				 if(dialog==null){
					 dialog= new Dialog(activity);
			          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
					 dialog.setContentView(R.layout.movephotos);
				      dialog.setCancelable(true);
				      ok = (LinearLayout) dialog.findViewById(R.id.ok_id);
				      ok.setOnClickListener(new OkClickListener());
				      
				    }
				 dialog.show();
				}

			}

			class OkClickListener implements View.OnClickListener {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			}

		};
	}

	public void Clear() {
		imageLoader.Clear();
	}

	/**
	 * Caches the row's views per inflated layout so getView skips repeated findViewById lookups.
	 */
	public class ViewHolder {

		TextView title;
		ImageView photo_1, photo_2, photo_3, photo_4;

		FrameLayout photolayout;

	}
}
