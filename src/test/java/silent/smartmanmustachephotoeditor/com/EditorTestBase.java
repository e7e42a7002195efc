/*
 * Each test gets a fresh editor built around a known photo, plus helpers that click, pick list
 * items and draw. Every helper idles the main looper so work the editor posts runs before the test
 * asserts.
 */
package silent.smartmanmustachephotoeditor.com;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.robolectric.Robolectric;

import sticker.StickerView;

/** Starts the editor on a small photo, as MainActivity does once a photo is picked. */
abstract class EditorTestBase {
	Bitmap photo;
	EditActivity editor;
	FrameLayout frame;

	@Before
	public void startEditor() {
		// A small bitmap in one colour, so any pixel can be checked against rgb(200, 120, 60).
		photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.rgb(200, 120, 60));
		// Set before the editor is built, because the editor reads it when it starts.
		ImageAssets.sourceBitmap = photo;
		// Clears the active sticker a previous test left in the static field.
		EditActivity.activeSticker = null;
		editor = Robolectric.buildActivity(EditActivity.class).setup().get();
		frame = editor.findViewById(R.id.framlayout);
	}

	void click(int id) {
		editor.findViewById(id).performClick();
		idle();
	}

	void pick(int listId, int position) {
		HorizontalListView list = editor.findViewById(listId);
		list.performItemClick(null, position, position);
		idle();
	}

	StickerView addSticker(int buttonId, int listId, int position) {
		click(buttonId);
		pick(listId, position);
		// A newly added sticker is the frame's last child.
		return (StickerView) frame.getChildAt(frame.getChildCount() - 1);
	}

	/** What the sticker draws, as Robolectric's canvas records it. */
	static Canvas drawn(View view) {
		Canvas canvas = new Canvas();
		// The canvas isn't backed by a bitmap; tests read the description Robolectric records of
		// what was drawn.
		view.draw(canvas);
		return canvas;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
