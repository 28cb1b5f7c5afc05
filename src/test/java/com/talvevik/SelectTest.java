/*
 * Checks the photo grid's selection ticks in a Camera folder of two photos. With multi-select on,
 * each cell shows the unselected tick, and taps, select-all and unselect-all switch it. With
 * multi-select off, no tick shows and a tap opens PhotoView on the tapped photo. camera() builds
 * the same folder for both tests.
 */
package com.talvevik;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

/** Multi-select ticks. */
public class SelectTest extends Screens {

	/**
	 * Two photos give grid positions 0 and 1, so one cell can be checked against the other after a
	 * single tap.
	 */
	private FolderFiles camera() throws Exception {
		photo("DCIM/Camera/a.jpg", 400, 300);
		photo("DCIM/Camera/b.jpg", 400, 300);
		return folder(gallery(), R.id.grid_folder_id, "Camera");
	}

	/** The tick of that cell: its drawable, or 0 when it doesn't show. */
	private static int tick(FolderFiles files, int position) {
		ImageView tick = cell(files, R.id.grid_photo_id, position).findViewById(R.id.photo_delete);
		return tick.getVisibility() == View.VISIBLE
				? shadowOf(tick.getDrawable()).getCreatedFromResId() : 0;
	}

	@Test
	public void ticksShowAndFollowTapsAndSelectAll() throws Exception {
		FolderFiles files = camera();
		files.findViewById(R.id.photo_multiselect).performClick();
		assertEquals(R.drawable.photo_tick_n, tick(files, 0));
		cell(files, R.id.grid_photo_id, 0).findViewById(R.id.photo_layout).performClick();
		assertEquals(R.drawable.photo_tick_s, tick(files, 0));
		assertEquals(R.drawable.photo_tick_n, tick(files, 1));
		// Select-all also turns on cell 1, which was never tapped.
		files.findViewById(R.id.btn_photoselect_all_id).performClick();
		assertEquals(R.drawable.photo_tick_s, tick(files, 0));
		assertEquals(R.drawable.photo_tick_s, tick(files, 1));
		files.findViewById(R.id.btn_unselect_all_id).performClick();
		assertEquals(R.drawable.photo_tick_n, tick(files, 0));
		assertEquals(R.drawable.photo_tick_n, tick(files, 1));
	}

	@Test
	public void withMultiSelectOffNoTickShowsAndATapOpensThePhoto() throws Exception {
		FolderFiles files = camera();
		assertEquals(0, tick(files, 0));
		cell(files, R.id.grid_photo_id, 0).findViewById(R.id.photo_layout).performClick();
		assertEquals(PhotoView.class.getName(), next().getComponent().getClassName());
		// The tap sets PhotoView's static path to the first photo of the folder's static pojo, the
		// one in cell 0.
		assertEquals(FolderFiles.pojo.getPhotos().get(0), PhotoView.path);
	}
}
