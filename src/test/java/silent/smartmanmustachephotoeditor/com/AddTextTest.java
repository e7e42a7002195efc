/*
 * Drives the editor's add-text round trip. The editor's button starts ActivityAddText for request
 * 111, and that activity is built from the same Intent and filled in. Its result is then handed
 * back to the editor with receiveResult, and the tests check whether a sticker was added.
 */
package silent.smartmanmustachephotoeditor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import sticker.StickerView;

@RunWith(RobolectricTestRunner.class)
public class AddTextTest extends EditorTestBase {

	/**
	 * Clicking addtext must start ActivityAddText for a result with request code 111.
	 */
	private ShadowActivity.IntentForResult openAddText() {
		click(R.id.addtext);
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		assertEquals(ActivityAddText.class.getName(), started.intent.getComponent().getClassName());
		assertEquals(111, started.requestCode);
		return started;
	}

	@Test
	public void typedTextComesBackAsASticker() {
		ShadowActivity.IntentForResult started = openAddText();
		ActivityAddText addText = Robolectric.buildActivity(ActivityAddText.class, started.intent).setup().get();
		((EditText) addText.findViewById(R.id.et_text)).setText("Hello");
		((HorizontalListView) addText.findViewById(R.id.lv_text_color)).performItemClick(null, 2, 2);
		GridView fonts = addText.findViewById(R.id.gv_font);
		// The test assets hold three fonts. Position 1 is then picked, so the font is changed away
		// from the default first one.
		assertEquals(3, fonts.getAdapter().getCount());
		fonts.performItemClick(null, 1, 1);
		addText.findViewById(R.id.btn_done).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(addText).getResultCode());
		assertTrue(addText.isFinishing());
		// Taken before the result is delivered, so its size can be compared with what the sticker
		// draws.
		Bitmap text = ActivityAddText.textBitmap;

		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_OK, null);
		idle();
		// The frame holds the photo plus the new text sticker, which becomes the active one.
		assertEquals(2, frame.getChildCount());
		StickerView sticker = (StickerView) frame.getChildAt(1);
		assertSame(sticker, EditActivity.activeSticker);
		// Robolectric's canvas records a description of what was drawn; the sticker must draw the
		// text at twice its rendered width and height.
		assertTrue(shadowOf(drawn(sticker)).getDescription().contains("scaled to " + text.getWidth() * 2 + " x " + text.getHeight() * 2));
	}

	@Test
	public void emptyTextOrBackAddsNothing() {
		ShadowActivity.IntentForResult started = openAddText();
		ActivityAddText addText = Robolectric.buildActivity(ActivityAddText.class, started.intent).setup().get();
		// With no text typed, done shows the toast and leaves the activity open.
		addText.findViewById(R.id.btn_done).performClick();
		assertFalse(addText.isFinishing());
		assertEquals(addText.getString(R.string.empty_text), ShadowToast.getTextOfLatestToast());

		// A cancelled result must not add a child to the frame.
		shadowOf(editor).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		idle();
		assertEquals(1, frame.getChildCount());
	}
}
