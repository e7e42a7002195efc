/*
 * Picks effects from the editor's list and reads one pixel of the shown photo. The checks prove
 * each effect starts again from the untouched source instead of stacking on the last result.
 */
package silent.smartmanmustachephotoeditor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest extends EditorTestBase {

	private int shownPixel() {
		Bitmap shown = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.myimg)).getDrawable()).getBitmap();
		assertEquals(photo.getWidth(), shown.getWidth());
		// The photo is one colour, so pixel (5, 5) stands for the whole image.
		return shown.getPixel(5, 5);
	}

	@Test
	public void effectsReplaceTheShownPhotoAndNeverStack() {
		click(R.id.iveffect);
		HorizontalListView effects = editor.findViewById(R.id.lveffect);
		assertEquals(16, effects.getAdapter().getCount());

		pick(R.id.lveffect, 0);
		int grey = shownPixel();
		assertEquals(Color.red(grey), Color.blue(grey));
		pick(R.id.lveffect, 2);
		int negative = shownPixel();
		// The exact negative of rgb(200, 120, 60); after grey, this only matches if the effect
		// started from the original photo.
		assertEquals(Color.rgb(55, 135, 195), negative);
		pick(R.id.lveffect, 0);
		assertEquals(grey, shownPixel());
		assertNotEquals(photo.getPixel(5, 5), grey);
		// The source bitmap itself is still its original colour.
		assertEquals(Color.rgb(200, 120, 60), photo.getPixel(5, 5));
	}
}
