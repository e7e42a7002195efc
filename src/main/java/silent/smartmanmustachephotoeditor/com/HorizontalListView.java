/*
 * Gives layouts a named horizontal strip type; scrolling, adapters and item clicks all come from
 * Gallery.
 */
package silent.smartmanmustachephotoeditor.com;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal, scrolling strip of adapter items that reports item clicks. Gallery already is one.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

	/**
	 * This is the only constructor, the one that layout inflation calls.
	 */
	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
