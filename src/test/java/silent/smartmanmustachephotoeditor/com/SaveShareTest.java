/*
 * Covers saving and sharing. A good save writes a JPEG the size of the finalImage view into a
 * folder named after the app on external storage. It then broadcasts a media scan for that file,
 * opens ShareActivity and finishes the editor. A failed save leaves everything open with a toast.
 * ShareActivity is also built on its own from preset static fields.
 */
package silent.smartmanmustachephotoeditor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import silent.smartmanmustachephotoeditor.com.SplashExit.activities.ShareActivity;

@RunWith(RobolectricTestRunner.class)
public class SaveShareTest extends EditorTestBase {

	@Test
	public void saveWritesTheJpegScansItAndOpensShare() {
		// Adds a sticker first so there is more than the plain photo to save.
		addSticker(R.id.ivglasses, R.id.lvglasses, 0);
		View finalImage = editor.findViewById(R.id.finalImage);
		// The view's size is read before saving, because the JPEG must match it.
		int width = finalImage.getWidth(), height = finalImage.getHeight();
		click(R.id.saveButton);

		File saved = new File(EditActivity.savedImagePath);
		assertEquals(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)), saved.getParentFile());
		// The file name must be eight digits, an underscore, six digits and ".jpg".
		assertTrue(saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(width, jpeg.getWidth());
		assertEquals(height, jpeg.getHeight());

		// The last broadcast must be the media scan for the saved file.
		List<Intent> broadcasts = shadowOf(editor.getApplication()).getBroadcastIntents();
		Intent scan = broadcasts.get(broadcasts.size() - 1);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());

		Intent share = shadowOf(editor).getNextStartedActivity();
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// A good save opens ShareActivity and finishes the editor.
		assertTrue(editor.isFinishing());
	}

	@Test
	public void failedSaveKeepsTheEditorOpen() throws Exception {
		// Cleared first, so the null check below shows the failed save never set it.
		EditActivity.savedImagePath = null;
		// a file where the picture folder should be makes the write fail
		assertTrue(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).createNewFile());
		// The folder path is already taken by a plain file, so the write can't happen.
		click(R.id.saveButton);

		assertNull(EditActivity.savedImagePath);
		assertNull(shadowOf(editor).getNextStartedActivity());
		assertFalse(editor.isFinishing());
		// On failure no activity starts, the editor stays open and the save_failed toast shows.
		assertEquals(editor.getString(R.string.save_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void shareSendsTheSavedJpeg() {
		// Sets both static fields directly, so ShareActivity can be built without going through
		// the editor.
		EditActivity.finalBitmap = photo;
		EditActivity.savedImagePath = "/sdcard/pictures/20260101_120000.jpg";
		ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
		assertEquals(photo, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_saved)).getDrawable()).getBitmap());

		share.findViewById(R.id.btn_share).performClick();
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real ACTION_SEND Intent in EXTRA_INTENT.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// The stream extra must be a file Uri for savedImagePath.
		assertEquals(Uri.fromFile(new File(EditActivity.savedImagePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}
}
