/*
 * Runs the start screen against a real JPEG in a temporary folder. The picker's result is handed
 * back with receiveResult, and the editor Intent that follows is used to build EditActivity and
 * check the photo it shows. A cancelled pick must start nothing.
 */
package silent.smartmanmustachephotoeditor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** The start: README's command to run the app. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * Gives each test a folder that is removed afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Clicks pick, checks the picker Intent's action and type, then returns the given result to
	 * the activity.
	 */
	private ShadowActivity pickPhoto(MainActivity main, int resultCode, Intent data) {
		main.findViewById(R.id.btn_pick).performClick();
		ShadowActivity shadow = shadowOf(main);
		Intent pick = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		shadow.receiveResult(pick, resultCode, data);
		return shadow;
	}

	@Test
	public void pickedPhotoOpensEditorShowingIt() throws Exception {
		File file = folder.newFile("photo.jpg");
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		FileOutputStream out = new FileOutputStream(file);
		// JPEG is lossy, so the pixel check below uses ranges instead of exact blue.
		photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The Intent started after the picker's result is the editor's.
		Intent editorIntent = pickPhoto(main, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file))).getNextStartedActivity();
		assertEquals(EditActivity.class.getName(), editorIntent.getComponent().getClassName());

		// The editor reads the photo MainActivity stored in ImageAssets.sourceBitmap, so it must
		// show the 64x48 image.
		EditActivity editor = Robolectric.buildActivity(EditActivity.class, editorIntent).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.myimg)).getDrawable()).getBitmap();
		assertEquals(64, shown.getWidth());
		assertEquals(48, shown.getHeight());
		int pixel = shown.getPixel(10, 10);
		assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
	}

	@Test
	public void cancelledPickOpensNothing() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A cancelled pick must start no activity.
		assertNull(pickPhoto(main, Activity.RESULT_CANCELED, null).getNextStartedActivity());
	}
}
