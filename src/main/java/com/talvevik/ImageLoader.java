package com.talvevik;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows photo thumbnails: from memory, else from FileCache's thumbnail file, else decoded from the
 * photo, scaled down and written to that file. Files are read off the UI thread.
 */
public class ImageLoader {

	// Thumbnails are scaled down by powers of two until a side would fall under this size.
	private static final int REQUIRED_SIZE = 100;

	private Map<String, Bitmap> memoryCache = Collections
			.synchronizedMap(new HashMap<String, Bitmap>());

	// The path that each view waits for; a recycled view waits only for its latest path.
	private Map<ImageView, String> imageViews = Collections
			.synchronizedMap(new WeakHashMap<ImageView, String>());

	private FileCache fileCache;

	// One thread, so a thumbnail file is written whole before another load of it reads it.
	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	private Handler handler = new Handler(Looper.getMainLooper());

	public ImageLoader(Context context) {
		fileCache = new FileCache(context);
	}

	public void DisplayImage(final String path, final ImageView imageView,
			final String name, final String folder) {
		imageViews.put(imageView, path);
		// Hidden photos are bare names, so the folder is part of the key.
		final String key = folder + "/" + name;
		Bitmap bitmap = memoryCache.get(key);
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
			return;
		}
		executorService.submit(new Runnable() {
			@Override
			public void run() {
				// A load queued before an earlier one of the same photo ended takes its result.
				Bitmap cached = memoryCache.get(key);
				final Bitmap loaded = cached != null ? cached : getBitmap(path, name, folder);
				if (loaded == null) {
					return;
				}
				memoryCache.put(key, loaded);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (path.equals(imageViews.get(imageView))) {
							imageView.setImageBitmap(loaded);
						}
					}
				});
			}
		});
	}

	private Bitmap getBitmap(String path, String name, String folder) {
		try {
			File thumb = fileCache.getFile(name, folder, path);
			if (thumb.exists()) {
				Bitmap cached = BitmapFactory.decodeFile(thumb.getAbsolutePath());
				if (cached != null) {
					return cached;
				}
			}
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, bounds);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (bounds.outWidth / (options.inSampleSize * 2) >= REQUIRED_SIZE
					&& bounds.outHeight / (options.inSampleSize * 2) >= REQUIRED_SIZE) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap = BitmapFactory.decodeFile(path, options);
			if (bitmap != null) {
				try (FileOutputStream out = new FileOutputStream(thumb)) {
					bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
				}
			}
			return bitmap;
		} catch (Exception | Error e) {
			return null;
		}
	}

	public void Clear() {
		memoryCache.clear();
	}
}
