/*
 * Drives image picking end to end, from the comment screen through the picker and back. Four files
 * are written into the camera folder, and storage is marked mounted with image reading granted
 * before any screen starts. The comment screen's add button opens a dialog whose first item
 * launches the picker for a result. The picker shows one folder of three images, two of them are
 * chosen, and the result intent is handed back to the comment screen. The picker is started with
 * the same intent the comment screen launched, so receiveResult can pair the result with that
 * request.
 */
package com.solmelix.baizhehui.picker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.solmelix.baizhehui.BackendTest;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AddComtActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;

/** The image picker lists the device's image folders and hands the chosen paths to its caller. */
public class ImageDirActivityTest extends BackendTest {

	@Test
	public void chosenImagesGoBackToTheCommentScreen() throws Exception {
		File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
		// Only three of the four files are images, so the count of 3 checked on the picker's grid
		// depends on notes.txt being left out.
		for (String name : new String[] { "a.jpg", "b.jpg", "c.png", "notes.txt" }) {
			picture(camera, name);
		}
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(app).grantPermissions("android.permission.READ_MEDIA_IMAGES");

		AddComtActivity comt = start(AddComtActivity.class, AddComtActivity.createIntent(app));
		GridView grid = (GridView) comt.findViewById(R.id.gvImage);
		// With no photo chosen yet, position 0 of the grid holds the add button.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.addbtn).performClick();
		// Picks the dialog's first item, and settle lets the resulting launch happen before the
		// started intent is read.
		ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
		settle();
		Intent pick = shadowOf(comt).getNextStartedActivityForResult().intent;

		ImageDirActivity picker = start(ImageDirActivity.class, pick);
		ListView dirs = (ListView) picker.findViewById(R.id.lvDirs);
		// All files sit in one directory, so the folder list ends up with exactly one row.
		waitFor(() -> dirs.getAdapter().getCount() == 1);
		dirs.performItemClick(null, 0, 0);
		GridView images = (GridView) picker.findViewById(R.id.gvImages);
		assertEquals(3, images.getAdapter().getCount());
		images.performItemClick(null, 0, 0);
		// Items 0 and 2 are chosen, so two photos come back in the result.
		images.performItemClick(null, 2, 2);
		picker.findViewById(R.id.doneBtn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The extra key must match the one the picker writes, or the list read here is null.
		ArrayList<Photo> chosen = shadowOf(picker).getResultIntent()
				.getParcelableArrayListExtra("my.android.app.chooseimages.PHOTO_LIST");
		assertEquals(2, chosen.size());

		shadowOf(comt).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		// the two photos, then the add button
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, grid.getAdapter().getView(2, null, grid).findViewById(R.id.addbtn).getVisibility());
	}
}
