/*
 * Walks the hair panel through open, done, open and cancel, then checks that back finishes the
 * editor.
 */
package silent.smartmanmustachephotoeditor.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HairPanelTest extends EditorTestBase {

	@Test
	public void hairOpensPanelThatDoneAndCancelClose() {
		View panel = editor.findViewById(R.id.linHair);
		assertEquals(View.GONE, panel.getVisibility());
		click(R.id.ivhair);
		assertEquals(View.VISIBLE, panel.getVisibility());
		click(R.id.ivdone);
		assertEquals(View.GONE, panel.getVisibility());
		click(R.id.ivhair);
		click(R.id.ivcancle);
		assertEquals(View.GONE, panel.getVisibility());
		// After cancel, the editor's button row must be visible again.
		assertEquals(View.VISIBLE, editor.findViewById(R.id.buttonll).getVisibility());

		click(R.id.btn_back);
		assertTrue(editor.isFinishing());
	}
}
