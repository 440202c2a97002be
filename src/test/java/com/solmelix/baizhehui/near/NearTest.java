package com.solmelix.baizhehui.near;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;

import com.solmelix.baizhehui.BackendTest;
import com.solmelix.baizhehui.picker.Photo;
import com.solmelix.baizhehui.utils.SpUtil;

import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The near screens' tests: the circle's community is 望京花园 (朝阳区); pictures as a user picks them. */
abstract class NearTest extends BackendTest {

	@Before
	public void chooseCommunity() {
		SpUtil.setInfo(app, "circle_community_id", "401");
		SpUtil.setInfo(app, "circle_community_region_id", "110105000");
		SpUtil.setInfo(app, "circle_community_lat", "40.0012");
		SpUtil.setInfo(app, "circle_community_lng", "116.4701");
	}

	/** A picture file on the device. */
	protected File picture(String name) throws Exception {
		File file = new File(app.getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(("picture " + name).getBytes("UTF-8"));
		}
		return file;
	}

	/** Chooses "相册" in the picture dialog that the add button opens: gives the picker's intent. */
	protected Intent openGallery(Activity activity, View addButton) {
		addButton.performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Picks pictures with the grid's add button (its last cell): the picker answers with the whole selection. */
	protected void pickPhotos(Activity activity, GridView grid, Photo... photos) {
		int last = grid.getAdapter().getCount() - 1;
		Intent picker = openGallery(activity, grid.getAdapter().getView(last, null, grid).findViewById(com.solmelix.baizhehui.R.id.addbtn));
		ArrayList<Photo> list = new ArrayList<>();
		for (Photo p : photos) {
			list.add(p);
		}
		shadowOf(activity).receiveResult(picker, Activity.RESULT_OK,
				new Intent().putParcelableArrayListExtra("my.android.app.chooseimages.PHOTO_LIST", list));
	}

	protected static Photo photo(File file) {
		Photo photo = new Photo();
		photo.imgPath = file.getAbsolutePath();
		return photo;
	}
}
