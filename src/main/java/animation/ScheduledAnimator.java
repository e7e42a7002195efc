/*
 * Drives an interpolated 0-to-1 animation with a background scheduled executor instead of the
 * platform animator. start records the start time and schedules frameTask about every 33 ms. Each
 * tick turns elapsed time into a progress ratio, interpolates it, caps it at 1 and reports it.
 * Once elapsed time passes the duration, the task reports the end and shuts the executor down.
 * onUpdate and that onEnd run on the executor's thread, while onStart and stop's onEnd run on the
 * caller's.
 */
package animation;

import android.os.SystemClock;
import android.view.animation.Interpolator;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScheduledAnimator implements Animator2 {
	/**
	 * 1000 / 30f is 33.33, which rounds to 33 ms, giving roughly 30 frames per second.
	 */
	private static final int FRAME_INTERVAL_MS = Math.round(1000 / 30f);
	ScheduledExecutorService executor;
	long startTime;
	long duration;
	boolean running = false;
	private Interpolator interpolator;
	private AnimatorListener listener = new AnimatorListener(){
		public void onStart(){}

		public void onUpdate(float fraction){}

		public void onEnd(){}
	};

	public ScheduledAnimator(Interpolator interpolator) {
		this.interpolator = interpolator;
	}

	private final Runnable frameTask = new Runnable() {
		public void run() {
			long t = SystemClock.uptimeMillis() - startTime;
			if(t > duration){
				running = false;
				listener.onEnd();
				executor.shutdown();
				return;
			}
			float progress = (float) t / duration;
			float fraction = interpolator.getInterpolation(progress);
			fraction = Math.min(fraction, 1);
			listener.onUpdate(fraction);
		}
	};
	
	public void stop(){
		running = false;
		executor.shutdown();
		listener.onEnd();
	}

	public void start(long duration) {
		this.duration = duration >= 0 ? duration : 150;
		running = true;
		listener.onStart();
		startTime = SystemClock.uptimeMillis();
		// A fresh executor is created on each start because a shut-down executor cannot be
		// scheduled again. The previous one is shut down first, so its frames stop.
		if(executor != null)
			executor.shutdown();
		executor = Executors.newSingleThreadScheduledExecutor();
		executor.scheduleAtFixedRate(frameTask, 0, FRAME_INTERVAL_MS,
			TimeUnit.MILLISECONDS);
	}

	public void setListener(AnimatorListener listener) {
		if(listener != null)
			this.listener = listener;
	}

}
