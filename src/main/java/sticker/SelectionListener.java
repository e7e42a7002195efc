/*
 * A single callback for when the active sticker should drop its edit handles.
 */
package sticker;

/**
 * Told when the active sticker is to leave edit mode.
 */
public interface SelectionListener {
	void onDeselect();
}
