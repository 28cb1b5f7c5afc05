/*
 * Tests the locked side of the app. hideCamera() and lockedCamera() first hide real photos through
 * the gallery screens. The tests then open the locked folders, unhide photos one at a time or in
 * bulk, and run recovery. Recovery reports its outcome in run_text once its background run ends,
 * so the tests await a text holding "Restore", which both outcomes contain. The last test queues
 * two recovery runs on a paused executor to check what a second screen shows while the first run
 * is still pending.
 */
package com.talvevik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Locked folders, unhide, recovery. */
public class HiddenTest extends Screens {

	/** Hides every photo of Camera once its thumbnails are cached, and comes back to the gallery. */
	private GalleryFolders hideCamera(int count) throws Exception {
		// Each photo is 400x300, so its thumbnail is cached at 200 wide.
		for (int i = 0; i < count; i++) {
			photo("DCIM/Camera/" + (char) ('a' + i) + ".jpg", 400, 300);
		}
		FolderFiles files = folder(gallery(), R.id.grid_folder_id, "Camera");
		// Waiting here means the loader has written every thumbnail file before the hide runs,
		// which lockedFoldersAreListedWithTheirThumbnails depends on.
		for (int i = 0; i < count; i++) {
			thumbnail((ImageView) cell(files, R.id.grid_photo_id, i).findViewById(R.id.photo_item));
		}
		// Select all and then hide takes every photo out of Camera.
		files.findViewById(R.id.btn_photoselect_all_id).performClick();
		files.findViewById(R.id.btn_photo_unhideall_id).performClick();
		files.findViewById(R.id.item_back).performClick();
		// Three hops, as in the gallery test: the stale gallery, the LoadActivity that it starts,
		// and the fresh gallery that is returned.
		follow(next());
		follow(next());
		return follow(next());
	}

	private FolderFiles lockedCamera(int count) throws Exception {
		// Goes from the fresh gallery to HiddenFolders and taps its Camera tile.
		hideCamera(count).findViewById(R.id.btn_hidden_id).performClick();
		return folder(follow(next()), R.id.grid_hidden_id, "Camera");
	}

	private static String text(RecoveryActivity recovery) {
		return ((TextView) recovery.findViewById(R.id.run_text)).getText().toString();
	}

	/**
	 * Opens a fresh screen on each call, so a later call runs recovery again on whatever is locked
	 * by then.
	 */
	private static RecoveryActivity runRecovery() throws Exception {
		RecoveryActivity recovery = open(RecoveryActivity.class);
		recovery.findViewById(R.id.run_recovery).performClick();
		// "Restored ..." and "Nothing to Restore" both hold "Restore", so this waits for either
		// outcome.
		await(() -> text(recovery).contains("Restore"));
		return recovery;
	}

	@Test
	public void lockedFoldersAreListedWithTheirThumbnails() throws Exception {
		hideCamera(2).findViewById(R.id.btn_hidden_id).performClick();
		HiddenFolders hidden = follow(next());
		// One tile, since Camera is the only PhotoLocker folder with .plp files.
		assertEquals(1, ((GridView) hidden.findViewById(R.id.grid_hidden_id)).getCount());
		View tile = cell(hidden, R.id.grid_hidden_id, 0);
		// Two photos fill slots 1 and 2 and leave slot 3 invisible.
		assertEquals(View.VISIBLE, tile.findViewById(R.id.fold_photo_2).getVisibility());
		assertEquals(View.INVISIBLE, tile.findViewById(R.id.fold_photo_3).getVisibility());
		// The hidden photo shares the thumbnail that the gallery cached.
		assertEquals(200, thumbnail((ImageView) tile.findViewById(R.id.fold_photo_1)));
		FolderFiles files = folder(hidden, R.id.grid_hidden_id, "Camera");
		assertEquals("Un HideAll", ((Button) files.findViewById(R.id.btn_photo_unhideall_id)).getText().toString());
		assertEquals(2, ((GridView) files.findViewById(R.id.grid_photo_id)).getCount());
		// Locked photos are listed by their shown name, bare and without a folder; a.jpg was
		// hidden and is listed as a.png.
		assertTrue(FolderFiles.pojo.getPhotos().contains("a.png"));
	}

	@Test
	public void unHideAllRestoresTheTickedPhotosAsPng() throws Exception {
		FolderFiles files = lockedCamera(2);
		// The names end in .png; their files in PhotoLocker are found by swapping that ending for
		// .plp.
		String ticked = FolderFiles.pojo.getPhotos().get(0);
		String unticked = FolderFiles.pojo.getPhotos().get(1);
		files.findViewById(R.id.photo_multiselect).performClick();
		cell(files, R.id.grid_photo_id, 0).findViewById(R.id.photo_layout).performClick();
		files.findViewById(R.id.btn_photo_unhideall_id).performClick();
		// The photo is restored into DCIM/Camera, the path that originalpath.plf holds.
		assertTrue(storage("DCIM/Camera/" + ticked).exists());
		assertFalse(storage("PhotoLocker/Camera/" + ticked.replace(".png", ".plp")).exists());
		assertTrue(storage("PhotoLocker/Camera/" + unticked.replace(".png", ".plp")).exists());
		assertEquals(1, ((GridView) files.findViewById(R.id.grid_photo_id)).getCount());
		// Unhiding marks HiddenFolders as changed, so its onResume lists the folders anew.
		assertTrue(HiddenFolders.changed);
	}

	@Test
	public void unhideGoesToPhotosWhenTheFolderCantBeMade() throws Exception {
		// A plain file, so a folder path under it can't be created.
		File blocker = photo("blocker.png", 10, 10);
		FolderFiles files = lockedCamera(1);
		// The stored original path and the in-memory pojo both point under that file.
		FileOutputStream out = new FileOutputStream(storage("PhotoLocker/Camera/originalpath.plf"));
		out.write((blocker.getAbsolutePath() + "/Camera").getBytes());
		out.close();
		FolderFiles.pojo.setOriginalpath(blocker.getAbsolutePath() + "/Camera");
		files.findViewById(R.id.btn_photoselect_all_id).performClick();
		files.findViewById(R.id.btn_photo_unhideall_id).performClick();
		// With that folder out of reach, the photo lands in Photos on external storage instead.
		assertTrue(storage("Photos/a.png").exists());
		assertFalse(storage("PhotoLocker/Camera/a.plp").exists());
	}

	@Test
	public void photoViewUnhidesOnePhoto() throws Exception {
		FolderFiles files = lockedCamera(1);
		cell(files, R.id.grid_photo_id, 0).findViewById(R.id.photo_layout).performClick();
		PhotoView view = follow(next());
		Button unhide = view.findViewById(R.id.photoview_restore);
		// From the locked side the viewer's button reads Un Hide.
		assertEquals("Un Hide", unhide.getText().toString());
		unhide.performClick();
		assertEquals("Photo Restored", ShadowToast.getTextOfLatestToast());
		assertTrue(view.isFinishing());
		// Restored to the Camera folder under its .png name.
		assertTrue(storage("DCIM/Camera/a.png").exists());
		assertFalse(storage("PhotoLocker/Camera/a.plp").exists());
	}

	@Test
	public void recoveryMovesEveryLockedPhotoAndEmptiesTheThumbs() throws Exception {
		// Recovery is reached from the gallery after Camera's two photos were hidden.
		hideCamera(2).findViewById(R.id.btn_recovery_id).performClick();
		RecoveryActivity recovery = follow(next());
		recovery.findViewById(R.id.run_recovery).performClick();
		await(() -> text(recovery).contains("Restore"));
		assertTrue(text(recovery).startsWith("Restored 2 photos"));
		// Recovery gathers the restored photos into PhotoRecovery rather than their original
		// folder.
		assertTrue(storage("PhotoRecovery/a.png").exists());
		assertTrue(storage("PhotoRecovery/b.png").exists());
		assertFalse(storage("PhotoLocker/Camera/a.plp").exists());
		// The thumb folder remains but holds no files.
		assertEquals(0, storage("PhotoLocker/Camera/thumb").list().length);
	}

	@Test
	public void recoveryWithNothingLockedSaysSoAndRunsAgainLater() throws Exception {
		assertEquals("Everything Fine , Nothing to Restore", text(runRecovery()));
		// A locked file placed straight on disk without a hide; photo() writes JPEG data here,
		// since the name doesn't end in .png.
		photo("PhotoLocker/Camera/a.plp", 10, 10);
		// The second run finds it although the first found nothing, so no empty result carries
		// over between runs.
		assertTrue(text(runRecovery()).startsWith("Restored 1 photos"));
	}

	@Test
	public void recoveryReopenedWhileItRunsEndsBothRuns() throws Exception {
		// Filled as by another screen; each screen starts a run on it, one after the other.
		RecoveryActivity.recoverylist = new ArrayList<File>(Arrays.asList(
				photo("PhotoLocker/Camera/a.plp", 10, 10), photo("PhotoLocker/Camera/b.plp", 10, 10)));
		// Holds every AsyncTask until runAll, so both screens' runs are queued before either
		// starts.
		PausedExecutorService runs = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(runs);
		// The first screen is set up and then paused rather than destroyed, so its text can still
		// be read afterwards.
		RecoveryActivity first = Robolectric.buildActivity(RecoveryActivity.class).setup().pause().get();
		RecoveryActivity second = open(RecoveryActivity.class);
		// The runs then go in order: the first restores both files and the second finds nothing
		// left.
		runs.runAll();
		await(() -> text(second).contains("Restore"));
		assertTrue(text(first).startsWith("Restored 2 photos"));
		assertEquals("Everything Fine , Nothing to Restore", text(second));
	}
}
