package com.talvevik;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.graphics.drawable.BitmapDrawable;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The host's part for the tests: mounted storage, fresh static state, and the screens' joins. */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {

	@Before
	public void host() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MySQLiteHandler.myhandler = null;
		MySQLiteHandler.dbhandler = null;
		MySQLiteHandler.database = null;
		GalleryFolders.changed = false;
		HiddenFolders.changed = false;
		PhotoView.filechanged = false;
		RecoveryActivity.recoverylist = null;
	}

	/** Waits for the next activity that the app starts, up to ten seconds. */
	static Intent next() throws InterruptedException {
		for (int i = 0; i < 1000; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(10);
		}
		throw new AssertionError("no activity started");
	}

	/** Follows the intent to the activity that it starts. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T follow(Intent intent) throws Exception {
		assertNotNull(intent.getComponent());
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static <T extends Activity> T open(Class<T> cls) {
		return Robolectric.buildActivity(cls).setup().get();
	}

	/** Runs the main looper while the condition waits for background work, up to ten seconds. */
	static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Loads the gallery as PasswordActivity's LoadActivity does, and shows it. */
	static GalleryFolders gallery() throws Exception {
		open(LoadActivity.class);
		return follow(next());
	}

	/** The grid cell at that position, as the grid gets it. */
	static View cell(Activity activity, int grid, int position) {
		GridView view = activity.findViewById(grid);
		return view.getAdapter().getView(position, null, view);
	}

	/** Taps the tile of that folder and follows to FolderFiles. */
	static FolderFiles folder(Activity folders, int grid, String name) throws Exception {
		GridView view = folders.findViewById(grid);
		for (int i = 0; i < view.getAdapter().getCount(); i++) {
			View tile = cell(folders, grid, i);
			if (name.equals(((TextView) tile.findViewById(R.id.fold_title)).getText().toString())) {
				tile.findViewById(R.id.fold_fold).performClick();
				return follow(next());
			}
		}
		throw new AssertionError("no tile " + name);
	}

	/** The width of the bitmap that the view shows once its thumbnail is set. */
	static int thumbnail(ImageView view) throws InterruptedException {
		await(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() != 48);
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	/** Writes a real image of that size under external storage. */
	static File photo(String path, int width, int height) throws Exception {
		File file = new File(Environment.getExternalStorageDirectory(), path);
		file.getParentFile().mkdirs();
		String format = path.endsWith(".png") ? "png" : "jpg";
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), format, file);
		return file;
	}

	static File storage(String path) {
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	/** The texts that the shown views hold, in layout order. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
