/*
 * Implements the animation contract on a platform ValueAnimator running from 0 to 1 through the
 * given interpolator. The ValueAnimator's start, update and end callbacks are forwarded to the
 * current listener, with each update passing the animated fraction. A no-op listener is in place
 * until setListener supplies a non-null one.
 */
package animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class InterpolatedAnimator
	implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, Animator2 {
	private ValueAnimator animator;
	
	private AnimatorListener listener = new AnimatorListener(){
		public void onStart(){}

		public void onUpdate(float fraction){}

		public void onEnd(){}
	};

	public InterpolatedAnimator(Interpolator interpolator) {
		animator = ValueAnimator.ofFloat(0, 1);
		animator.addListener(this);
		animator.addUpdateListener(this);
		animator.setInterpolator(interpolator);
	}

	public void stop(){
		animator.cancel();
	}
	
	public void start(long duration){
		// A negative duration falls back to 150 ms, while zero is kept and passed through.
		if(duration >= 0)
			animator.setDuration(duration);
		else
			animator.setDuration(150);
		animator.start();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// cancel is followed by onAnimationEnd, which reports the end once
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.listener.onEnd();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {}

	@Override
	public void onAnimationStart(Animator animation) {
		this.listener.onStart();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The animated fraction already has the interpolator applied, so listeners receive eased
		// values.
		this.listener.onUpdate(animation.getAnimatedFraction());
	}

	@Override
	public void setListener(AnimatorListener listener){
		if(listener != null)
			this.listener = listener;
	}

}
