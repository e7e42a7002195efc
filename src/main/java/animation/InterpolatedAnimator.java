package animation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.view.animation.Interpolator;

@TargetApi(14)
public class InterpolatedAnimator
	implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener, Animator2 {
	private ValueAnimator v;
	
	/**
	 * A no-op default lets callbacks run without null checks. setListener ignores null, so this
	 * default is kept in that case.
	 */
	private AnimatorListener l = new AnimatorListener(){
		public void onStart(){}

		public void onUpdate(float input){}

		public void onEnd(){}
	};

	public InterpolatedAnimator(Interpolator interpolator) {
		ValueAnimator v = ValueAnimator.ofFloat(0, 1);
		this.v = v;
		v.addListener(this);
		v.addUpdateListener(this);
		v.setInterpolator(interpolator);
	}

	public void stop(){
		v.cancel();
	}
	
	public void start(long duration){
		// A negative duration falls back to 150 ms.
		if(duration >= 0)
			v.setDuration(duration);
		else
			v.setDuration(150);
		v.start();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		// cancel is followed by onAnimationEnd, which reports the end once
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		this.l.onEnd();
	}

	@Override
	public void onAnimationRepeat(Animator animation) {}

	@Override
	public void onAnimationStart(Animator animation) {
		this.l.onStart();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The interpolator is set on the ValueAnimator, so the animated fraction is already
		// interpolated.
		this.l.onUpdate(animation.getAnimatedFraction());
	}

	@Override
	public void setListener(AnimatorListener l){
		if(l != null)
			this.l = l;
	}

}
