/*
 * Receives start, per-frame interpolated fraction and end callbacks from an animator.
 */
package animation;

public interface AnimatorListener {
	public void onStart();
	public void onUpdate(float fraction);
	public void onEnd();
}
