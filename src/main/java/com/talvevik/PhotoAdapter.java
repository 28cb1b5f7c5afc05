/*
 * Backs a grid of one folder's photos and moves selected ones into or out of a hidden folder on
 * external storage. The constructor wraps each path from the FolderPojo in a PhotoMultiSelectPojo
 * carrying selection and removal flags, and sizes cells from the screen width. A tap opens
 * PhotoView, handing it the photo through static fields, or in multiselect mode toggles that
 * cell's tick. UnHideSelected moves selected files into PhotoLocker/<folder> or back to the
 * original path, marks moved entries removed, and RemoveFromArray drops them and refreshes; both
 * moves set the changed flags on GalleryFolders and HiddenFolders and rescan old and new paths.
 */
package com.talvevik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class PhotoAdapter extends BaseAdapter {
	private Activity activity;
	public boolean gallery = false;
	private ArrayList<PhotoMultiSelectPojo> photos;
	private LayoutInflater inflater;
	private ImageLoader imageLoader;
	private File photo;
	int count = 0;
	/**
	 * Index of the photo last opened by a single tap, or -1; RemovePhoto drops that entry.
	 */
	private int currentclick = -1;
	/**
	 * Set by the caller: shows the tick overlay on every cell and turns taps into selection
	 * toggles.
	 */
	public boolean multiselect = false;
	private FolderPojo pojo = null;
	private LinearLayout.LayoutParams params;
	private FrameLayout.LayoutParams delparameters;
	private FrameLayout.LayoutParams parameters;
	private Display display;
	private int screen_width = 100;
	private int screen_width_small = 80;
	private int padding = 2;

	public PhotoAdapter(Activity activity, FolderPojo pojo, boolean gallery) {
		this.activity = activity;
		this.gallery = gallery;
		this.pojo = pojo;
		photos = new ArrayList<>();
		PhotoMultiSelectPojo photopojo = null;
		ArrayList<String> photoarray = this.pojo.getPhotos();
		for (int i = 0; i < photoarray.size(); i++) {
			photopojo = new PhotoMultiSelectPojo();
			photopojo.setPhotopath(photoarray.get(i));
			photos.add(photopojo);
		}
		imageLoader = new ImageLoader(activity);
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		try {
			display = activity. getWindowManager().getDefaultDisplay();
			// For a 1080-pixel-wide screen: cell 360, image and background 270, padding 27, tick
			// 67 (270 / 4, integer division).
			screen_width = display.getWidth() / 3;
			screen_width_small = display.getWidth() / 4;
			padding = screen_width_small / 10;
		} catch (Exception | Error e) {
		}
		params = new LinearLayout.LayoutParams(screen_width, screen_width);
		parameters = new FrameLayout.LayoutParams(screen_width_small,
				screen_width_small);
		delparameters = new FrameLayout.LayoutParams(screen_width_small / 4,
				screen_width_small / 4);

		// RIGHT with no vertical gravity puts the tick at the top-right of its FrameLayout, while
		// the photo is centred.
		delparameters.gravity = Gravity.RIGHT;
		parameters.gravity = Gravity.CENTER;
	}

	@Override
	public int getCount() {
		try {
			count = photos.size();
		} catch (Exception | Error e) {
			count = 0;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		// Sizes are applied only when a cell is first inflated; recycled cells come back through
		// the ViewHolder tag, and the three params objects are shared by all cells.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.photolistitem, null);
			holder = new ViewHolder();
			holder.imgQueue = (ImageView) convertView
					.findViewById(R.id.photo_item);
			holder.bg = (ImageView) convertView.findViewById(R.id.photo_bg);
			holder.photolayout = (LinearLayout) convertView
					.findViewById(R.id.photo_layout);
			holder.delete = (ImageView) convertView
					.findViewById(R.id.photo_delete);

			holder.photolayout.setLayoutParams(params);
			holder.imgQueue.setLayoutParams(parameters);
			holder.imgQueue.setPadding(padding, padding, padding, padding);
			holder.bg.setLayoutParams(parameters);
			holder.delete.setLayoutParams(delparameters);

			holder.delete.setImageResource(R.drawable.photo_tick_n);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		try {
			// An entry marked removed is taken out of the list when it is drawn, its cell hidden,
			// and a refresh requested so later positions shift down by one.
			if (photos.get(position).isRemoved) {
				photos.remove(position);
				holder.delete.setVisibility(View.INVISIBLE);
				holder.photolayout.setVisibility(View.INVISIBLE);
				count = 0;
				notifyDataSetChanged();
			} else {

				if (photos.get(position).isIsselected()) {
					holder.delete.setImageResource(R.drawable.photo_tick_s);
				} else {
					holder.delete.setImageResource(R.drawable.photo_tick_n);
				}

				holder.photolayout.setVisibility(View.VISIBLE);
				// Listeners are rebound on every call because a recycled cell may have shown
				// another position.
				holder.delete
						.setOnClickListener(clicklistener(position,
								holder.delete));
				holder.photolayout.setOnClickListener(clicklistener(position,
						holder.delete));

				// The launcher icon replaces whatever a recycled cell last showed before
				// DisplayImage is handed the path, file name and folder.
				holder.imgQueue.setImageResource(R.drawable.ic_launcher);

				photo = new File(photos.get(position).getPhotopath());

				imageLoader.DisplayImage(photos.get(position).getPhotopath(),
						holder.imgQueue, photo.getName(), pojo.getFoldername());

				if (multiselect) {
					holder.delete.setVisibility(View.VISIBLE);
				} else {
					holder.delete.setVisibility(View.INVISIBLE);
				}

			}
		} catch (Exception | Error e) {
			count = 0;
			notifyDataSetChanged();
		}
		return convertView;
	}

	public class ViewHolder {
		ImageView imgQueue;
		ImageView bg;
		LinearLayout photolayout;
		ImageView delete;
	}

	/**
	 * The listener captures the position it was bound with; getView rebinds it whenever the cell
	 * is redrawn.
	 */
	private View.OnClickListener clicklistener(final int photo,
			final ImageView photoview) {

		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if (!multiselect) {
						currentclick = photo;
						// PhotoView receives the path, the folder name with a trailing slash, the
						// pojo and the gallery flag through its static fields, all set before the
						// activity is started.
						PhotoView.path = photos.get(photo).getPhotopath();
						PhotoView.foldername = pojo.getFoldername() + "/";
						PhotoView.pojo = pojo;
						PhotoView.gallery = gallery;
						activity.startActivity(new Intent(activity,
								PhotoView.class));
					} else {
						if (photos.get(photo).isIsselected()) {
							photos.get(photo).setIsselected(false);
							photoview.setImageResource(R.drawable.photo_tick_n);
						} else {
							photos.get(photo).setIsselected(true);
							photoview.setImageResource(R.drawable.photo_tick_s);
						}
					}
				} catch (Exception e) {
					Toast.makeText(activity, "e" + e.getMessage(),
							Toast.LENGTH_LONG).show();
				} catch (Error er) {
					Toast.makeText(activity, "er" + er.getMessage(),
							Toast.LENGTH_LONG).show();
				}
			}
		};
	}

	/**
	 * Resetting currentclick makes a second call do nothing until another photo is opened.
	 */
	public void RemovePhoto() {
		if (currentclick >= 0) {
			photos.remove(currentclick);
			notifyDataSetChanged();
			currentclick = -1;
		}
	}

	public void UnHideSelected(boolean unhide) {
		if (unhide) {
			RestorePhotos();
		} else {
			HidePhotos();
		}
	}

	public void SelectAll(boolean select) {
		for (int i = 0; i < photos.size(); i++) {
			photos.get(i).setIsselected(select);
		}
		notifyDataSetChanged();
	}

	/**
	 * Hides each selected photo: it goes into PhotoLocker/<folder name> under the name
	 * FileRenamer.RenameToHide gives it, and the directory it came from is written into that
	 * folder first.
	 */
	private void HidePhotos() {
		GalleryFolders.changed = true;
		HiddenFolders.changed = true;
		try {
			if (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED)) {

				File basedir = new File(
						Environment.getExternalStorageDirectory(), "/PhotoLocker");
				if (!basedir.exists()) {
					basedir.mkdir();
				}

				if (photos != null && photos.size() >= 1) {

					File subdir = new File(basedir, pojo.getFoldername());
					if (!subdir.exists()) {
						subdir.mkdir();
					}

					for (int i = 0; i < photos.size(); i++) {
						try {
							if (photos.get(i).isIsselected()) {
								File lphoto = new File(photos.get(i)
										.getPhotopath());
								if (lphoto.exists()) {
									File lphoto2 = new File(subdir,
											FileRenamer.RenameToHide(lphoto
													.getName()));

									// Rewritten for every moved photo, so originalpath.plf holds
									// the parent directory of the last one moved.
									ParentFileCheck(subdir, photos.get(i)
											.getPhotopath());

									// renameTo can fail, for instance across storage volumes, so a
									// copy followed by deleting the source is tried; if the copy
									// also fails the entry is not marked removed and stays in the
									// grid.
									if (lphoto.renameTo(lphoto2)) {
										ScanFile(lphoto);
										photos.get(i).setRemoved(true);
										ScanFile(lphoto2);
									} else {
										if (FileRenamer.copyFile(lphoto,
												lphoto2)) {

											photos.get(i).setRemoved(true);
											lphoto.delete();
											ScanFile(lphoto);
											ScanFile(lphoto2);
										}
									}

								}

							}
						} catch (Exception | Error e) {
							Toast.makeText(activity, "Process Failed",
									Toast.LENGTH_LONG).show();
						}
					}
				}
				try {
					// Any refusal of this storage-wide broadcast is caught, so RemoveFromArray
					// still runs.
					activity.sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
									+ Environment.getExternalStorageDirectory())));
				} catch (Exception | Error e) {

				}
				RemoveFromArray();
			} else {
				Toast.makeText(activity, "No Storage Found",
						Toast.LENGTH_LONG).show();
				RemoveFromArray();
			}
		} catch (Exception | Error e) {

			Toast.makeText(activity, "Process Failed", Toast.LENGTH_LONG).show();

		}
	}

	/**
	 * Overwrites originalpath.plf in the given folder with the absolute parent directory of url,
	 * in the platform default charset; a path with no parent throws inside and the failure is
	 * swallowed.
	 */
	public void ParentFileCheck(File file, String url) {
		try {
			String name = new File(url).getParentFile().getAbsolutePath();
			File originalpath = new File(file, "originalpath.plf");
			if (!originalpath.exists()) {
				originalpath.createNewFile();
			}
			try (FileOutputStream out = new FileOutputStream(originalpath)) {
				out.write(name.getBytes());
			}
		} catch (Exception | Error e) {

		}
	}

	/**
	 * Restores each selected file from PhotoLocker/<folder> to the folder's original path, trying
	 * a rename, then copy and delete, and last a copy into Photos on external storage.
	 */
	private void RestorePhotos() {
		GalleryFolders.changed = true;
		HiddenFolders.changed = true;
		File basedire = new File(Environment.getExternalStorageDirectory(),
				"/PhotoLocker");
		File picdire = new File(Environment.getExternalStorageDirectory(),
				"/Photos");
		File SubFolder = new File(basedire, pojo.getFoldername());
		if (!SubFolder.exists()) {
			SubFolder.mkdirs();
		}
		for (int i = 0; i < photos.size(); i++) {
			try {
				if (photos.get(i).isIsselected()) {
					// The stored path is joined onto both folders below, so for a restore it must
					// be a bare file name.
					String name = photos.get(i).getPhotopath();

					File originalparentfolder = new File(
							pojo.getOriginalpath());
					if (!originalparentfolder.exists()) {
						originalparentfolder.mkdirs();
					}

					File renamed = null;
					// With original path /a/Camera and folder Camera the file goes to
					// /a/Camera/x.jpg; with folder Trip it goes to /a/Camera/Trip/x.jpg.
					if (pojo.getOriginalpath().endsWith(pojo.foldername)) {
						renamed = new File(pojo.getOriginalpath() + "/" + name);
					} else {
						File subfold = new File(pojo.getOriginalpath() + "/"
								+ pojo.foldername);
						if (!subfold.exists()) {
							subfold.mkdirs();
						}
						renamed = new File(pojo.getOriginalpath() + "/"
								+ pojo.foldername + "/" + name);
					}
					File lphoto;
					// A name containing .png is looked up with every .png replaced by .plp; other
					// names are looked up unchanged.
					if (name.contains(".png")) {
						lphoto = new File(SubFolder,
								name.replace(".png", ".plp"));
					} else {
						lphoto = new File(SubFolder, name);
					}
					if (lphoto.exists()) {

						if (lphoto.renameTo(renamed)) {
							ScanFile(renamed);
							photos.get(i).setRemoved(true);
							ScanFile(lphoto);
						} else {
							if (FileRenamer.copyFile(lphoto, renamed)) {
								lphoto.delete();
								ScanFile(renamed);
								photos.get(i).setRemoved(true);
								ScanFile(lphoto);
							} else {
								if (!picdire.exists()) {
									picdire.mkdirs();
								}
								// Last resort: the copy goes into Photos with .plp turned back
								// into .png.
								File renamed2 = new File(
										picdire.getAbsolutePath()
												+ "/"
												+ lphoto.getName().replace(
														".plp", ".png"));
								if (!renamed2.getParentFile().exists()) {
									renamed2.getParentFile().mkdirs();
								}
								if (FileRenamer.copyFile(lphoto, renamed2)) {
									photos.get(i).setRemoved(true);
									lphoto.delete();

									ScanFile(renamed2);
									ScanFile(lphoto);
								}
							}
						}
					}
				}
			} catch (Exception | Error e) {
				Toast.makeText(activity, "Process Failed", Toast.LENGTH_LONG).show();
			}
		}
		RemoveFromArray();
		try {
			activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
					Uri.parse("file://" + Environment.getExternalStorageDirectory())));
		} catch (Exception | Error e) {

		}
	}

	/**
	 * On the first removed entry it deletes it and recurses to rescan from index 0, then breaks;
	 * each call refreshes once. For [keep, removed, removed] the outer call deletes index 1, the
	 * inner call deletes the new index 1, and the innermost finds none, giving three refreshes.
	 */
	private void RemoveFromArray() {
		int i = 0;
		while (i < photos.size()) {
			try {
				if (!photos.get(i).isRemoved) {
					i++;
					continue;
				}
				photos.remove(i);
				RemoveFromArray();
			} catch (Exception | Error e) {
				continue;
			}
			break;
		}
		notifyDataSetChanged();
	}

	public void Clear() {
		imageLoader.Clear();
	}

	/**
	 * After a move both the old and the new path are passed here, so the media store can drop the
	 * one and list the other.
	 */
	public void ScanFile(File photo) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			new SingleMediaScanner(activity, photo);
		} else {
			try {
				activity.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(photo
						)));
			} catch (Exception | Error e) {
			}
		}

	}

	/**
	 * Scans one file: the constructor connects, onMediaScannerConnected requests the scan with a
	 * null MIME type so the scanner goes by the extension, and onScanCompleted disconnects.
	 */
	public class SingleMediaScanner implements
			MediaScannerConnection.MediaScannerConnectionClient {

		private MediaScannerConnection mMs;
		private File mFile;


		public SingleMediaScanner(Context context, File f) {
			mFile = f;
			mMs = new MediaScannerConnection(context, this);
			mMs.connect();
		}

		@Override
		public void onMediaScannerConnected() {
			mMs.scanFile(mFile.getPath(), null);
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			mMs.disconnect();
		}

	}
}
