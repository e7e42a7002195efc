/*
 * Animation contract shared by two animators: start for a duration, stop, and report progress to a
 * listener.
 */
package animation;

public interface Animator2 {
	void stop();
	void start(long duration);
	void setListener(AnimatorListener listener); 
}
