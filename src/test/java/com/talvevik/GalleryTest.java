/*
 * Drives the gallery screens through Robolectric on real image files written under external
 * storage. Each test builds photos with camera() or photo() and loads them through LoadActivity by
 * gallery(). It then taps tiles, cells and buttons and follows each started intent with next() and
 * follow(). Thumbnails and large photos load off the main thread, so thumbnail() and await() idle
 * the main looper until the bitmap shows. Screens resets static state such as
 * GalleryFolders.folders' flag before each test, and one test sets the folder list by hand to
 * reach a folder that can't be written.
 */
package com.talvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Load the gallery, open a folder, hide photos, stay current. */
public class GalleryTest extends Screens {

	/**
	 * Writes count JPEG files of 400 by 300, named a.jpg, b.jpg and on, into DCIM/Camera, so
	 * LoadActivity groups them under one folder named Camera; past 26 the char goes beyond 'z'.
	 */
	private File camera(int count) throws Exception {
		for (int i = 0; i < count; i++) {
			photo("DCIM/Camera/" + (char) ('a' + i) + ".jpg", 400, 300);
		}
		return storage("DCIM/Camera");
	}

	@Test
	public void galleryShowsEachFolderWithUpToFourThumbnails() throws Exception {
		camera(5);
		photo("Pictures/Saved/one.png", 400, 300);
		photo("Pictures/Saved/two.jpeg", 400, 300);
		// notes.txt has no .jpg, .jpeg or .png ending, so FindPhotos skips it and Saved counts
		// only its two photos.
		new File(storage("Pictures/Saved"), "notes.txt").createNewFile();
		GalleryFolders gallery = gallery();
		// Pictures holds no photo directly, only the Saved folder, so it gets no tile of its own.
		assertEquals(2, ((GridView) gallery.findViewById(R.id.grid_folder_id)).getCount());
		int[] slots = { R.id.fold_photo_1, R.id.fold_photo_2, R.id.fold_photo_3, R.id.fold_photo_4 };
		for (int i = 0; i < 2; i++) {
			FolderPojo folder = GalleryFolders.folders.get(i);
			// The test doesn't rely on the order of the folders, so the expected count is picked
			// by name rather than by position.
			int count = folder.getFoldername().equals("Camera") ? 5 : 2;
			assertEquals(count, folder.getPhotos().size());
			View tile = cell(gallery, R.id.grid_folder_id, i);
			assertEquals(folder.getFoldername(), ((TextView) tile.findViewById(R.id.fold_title)).getText().toString());
			for (int j = 0; j < 4; j++) {
				// Camera, with 5 photos, shows all four slots; Saved, with 2, shows slots 1 and 2
				// and hides 3 and 4.
				assertEquals(j < count ? View.VISIBLE : View.INVISIBLE,
						tile.findViewById(slots[j]).getVisibility());
			}
			// Scaled down by two, and cached under the folder's thumb folder.
			assertEquals(200, thumbnail((ImageView) tile.findViewById(R.id.fold_photo_1)));
			// ImageLoader doubles the sample size while both halved sides stay at least 100:
			// 400x300 goes to 2 (200x150) and stops, since 100x75 would fall under, which gives
			// the 200 width checked above.
			String first = new File(folder.getPhotos().get(0)).getName();
			// The thumbnail file is expected under PhotoLocker/<folder>/thumb, named as the photo
			// would be when hidden, and not empty once written.
			assertTrue(storage("PhotoLocker/" + folder.getFoldername() + "/thumb/"
					+ FileRenamer.RenameToHide(first)).length() > 0);
		}
	}

	@Test
	public void galleryOpensWithoutStorage() throws Exception {
		// host() mounts storage before each test, so this overrides it; LoadActivity then skips
		// the scan after DeleteAll emptied the table, leaving no folders.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		assertEquals(0, ((GridView) gallery().findViewById(R.id.grid_folder_id)).getCount());
	}

	@Test
	public void tileOpensTheFolderAndBackReturns() throws Exception {
		camera(3);
		FolderFiles files = folder(gallery(), R.id.grid_folder_id, "Camera");
		assertEquals("Camera", ((TextView) files.findViewById(R.id.photo_foldername)).getText().toString());
		// From the gallery the action button reads HideAll; from the locked folders it reads Un
		// HideAll.
		assertEquals("HideAll", ((Button) files.findViewById(R.id.btn_photo_unhideall_id)).getText().toString());
		assertEquals(3, ((GridView) files.findViewById(R.id.grid_photo_id)).getCount());
		View cell = cell(files, R.id.grid_photo_id, 0);
		// The same 400x300 photo and the same factor of two give a thumbnail 200 wide here too.
		assertEquals(200, thumbnail((ImageView) cell.findViewById(R.id.photo_item)));
		files.findViewById(R.id.item_back).performClick();
		// Back is checked by the intent it starts, which names GalleryFolders.
		assertEquals(GalleryFolders.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void folderThatCantBeWrittenShowsTheMoveDialog() throws Exception {
		// A folder that can't be written is built by hand, with an empty photo list and enabled
		// false.
		FolderPojo locked = new FolderPojo();
		locked.setFoldername("System");
		locked.setPhotos(new ArrayList<String>());
		locked.setEnabled(false);
		GalleryFolders.folders = new ArrayList<FolderPojo>();
		GalleryFolders.folders.add(locked);
		// open() skips LoadActivity, so the gallery shows exactly this hand-set list, which
		// onCreate copies into the adapter.
		GalleryFolders gallery = open(GalleryFolders.class);
		cell(gallery, R.id.grid_folder_id, 0).findViewById(R.id.fold_fold).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// A tap on a disabled tile shows the dialog and starts no screen.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		dialog.findViewById(R.id.ok_id).performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void hideAllMovesOnlyTheTickedPhotos() throws Exception {
		File camera = camera(3);
		FolderFiles files = folder(gallery(), R.id.grid_folder_id, "Camera");
		// Both paths are taken before any tap, since hiding shrinks the folder's photo list; the
		// first cell is the one ticked below.
		File ticked = new File(FolderFiles.pojo.getPhotos().get(0));
		File unticked = new File(FolderFiles.pojo.getPhotos().get(1));
		// With multiselect on, a cell tap ticks the photo instead of opening it.
		files.findViewById(R.id.photo_multiselect).performClick();
		cell(files, R.id.grid_photo_id, 0).findViewById(R.id.photo_layout).performClick();
		files.findViewById(R.id.btn_photo_unhideall_id).performClick();
		assertFalse(ticked.exists());
		// A hidden photo keeps its folder name under PhotoLocker and takes the hidden form of its
		// file name.
		assertTrue(storage("PhotoLocker/Camera/" + FileRenamer.RenameToHide(ticked.getName())).exists());
		assertTrue(unticked.exists());
		assertEquals(2, ((GridView) files.findViewById(R.id.grid_photo_id)).getCount());
		// originalpath.plf holds the Camera folder's absolute path and nothing more, which is what
		// HiddenFolders.ReadOriginalPath reads back whole.
		assertEquals(camera.getAbsolutePath(), new String(
				java.nio.file.Files.readAllBytes(storage("PhotoLocker/Camera/originalpath.plf").toPath())));
	}

	@Test
	public void photoViewHidesOnePhoto() throws Exception {
		camera(2);
		FolderFiles files = folder(gallery(), R.id.grid_folder_id, "Camera");
		// With multiselect off, a cell tap opens PhotoView on that photo; cell 1 is chosen so that
		// photo 0 can be checked as untouched.
		cell(files, R.id.grid_photo_id, 1).findViewById(R.id.photo_layout).performClick();
		PhotoView view = follow(next());
		File shown = new File(PhotoView.path);
		Button hide = view.findViewById(R.id.photoview_restore);
		assertEquals("Hide", hide.getText().toString());
		hide.performClick();
		assertEquals("Photo Locked", ShadowToast.getTextOfLatestToast());
		// Hiding from the viewer also ends the viewer.
		assertTrue(view.isFinishing());
		assertFalse(shown.exists());
		assertTrue(storage("PhotoLocker/Camera/" + FileRenamer.RenameToHide(shown.getName())).exists());
		assertTrue(new File(FolderFiles.pojo.getPhotos().get(0)).exists());
		view.findViewById(R.id.back_id_view).performClick();
		assertEquals(GalleryFolders.class.getName(), next().getComponent().getClassName());
	}

	@Test
	public void photoViewShowsALargePhotoFittedToTheScreen() throws Exception {
		// A 4000x3000 photo, larger than the screen, so the viewer has to scale it down.
		photo("DCIM/Camera/big.jpg", 4000, 3000);
		FolderFiles files = folder(gallery(), R.id.grid_folder_id, "Camera");
		cell(files, R.id.grid_photo_id, 0).findViewById(R.id.photo_layout).performClick();
		PhotoView view = follow(next());
		ImageView shown = view.findViewById(R.id.photoview_photo);
		await(() -> shown.getDrawable() instanceof BitmapDrawable);
		DisplayMetrics screen = view.getResources().getDisplayMetrics();
		// It is compared with the longer screen side, so the check holds in either orientation.
		int side = Math.max(screen.widthPixels, screen.heightPixels);
		int width = ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth();
		// The shown width has to fit that side yet stay above half of it, so the photo was shrunk
		// to fit but no further.
		assertTrue(width <= side && width * 2 > side);
	}

	@Test
	public void galleryIsLoadedAnewAfterAHide() throws Exception {
		camera(2);
		photo("Pictures/Saved/one.png", 400, 300);
		FolderFiles files = folder(gallery(), R.id.grid_folder_id, "Saved");
		// Selecting all of Saved's single photo and hiding it leaves that folder empty.
		files.findViewById(R.id.btn_photoselect_all_id).performClick();
		files.findViewById(R.id.btn_photo_unhideall_id).performClick();
		// The hide is expected to set GalleryFolders.changed, which GalleryFolders.onResume
		// checks.
		files.findViewById(R.id.item_back).performClick();
		// The stale gallery hands over to LoadActivity, which lists the folders as they now are.
		follow(next());
		// LoadActivity scans again, and its onPostExecute clears changed before starting the fresh
		// gallery that is followed next.
		follow(next());
		GalleryFolders gallery = follow(next());
		assertFalse(GalleryFolders.changed);
		// Saved holds no photos now, so only Camera gets a tile.
		assertEquals(1, ((GridView) gallery.findViewById(R.id.grid_folder_id)).getCount());
		assertEquals("Camera", ((TextView) cell(gallery, R.id.grid_folder_id, 0)
				.findViewById(R.id.fold_title)).getText().toString());
	}
}
