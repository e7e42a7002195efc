/*
 * Drives two animators through a shared Recorder listener and checks what they report. The first
 * test runs on Robolectric's paused main looper and moves time with idleFor. The second moves the
 * fake clock with ShadowSystemClock and then sleeps for real while the animator's own thread
 * catches up. Both check event order, that fractions rise within 0..1, and that stop ends a run
 * early with an "end" event.
 */
package animation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AnimatorTest {

	/** Records what an animator reports. */
	static class Recorder implements AnimatorListener {
		/**
		 * Copy-on-write lists, because in the threaded test the callbacks append while the test
		 * thread reads.
		 */
		final List<String> events = new CopyOnWriteArrayList<String>();
		final List<Float> fractions = new CopyOnWriteArrayList<Float>();
		/**
		 * Counted down by onEnd, so a test can block until the run ends.
		 */
		final CountDownLatch ended = new CountDownLatch(1);

		/**
		 * Read from SystemClock.uptimeMillis, which follows Robolectric's fake clock, so these are
		 * looper times rather than wall times.
		 */
		long startedAt, endedAt;

		public void onStart() { events.add("start"); startedAt = SystemClock.uptimeMillis(); }

		public void onUpdate(float fraction) { fractions.add(fraction); }

		public void onEnd() { events.add("end"); endedAt = SystemClock.uptimeMillis(); ended.countDown(); }

		/**
		 * Needs at least two fractions, each between 0 and 1. Equal neighbours pass; only a drop
		 * fails.
		 */
		void assertRisingWithinZeroToOne() {
			assertTrue(fractions.size() > 1);
			for (int i = 0; i < fractions.size(); i++) {
				assertTrue(fractions.get(i) >= 0 && fractions.get(i) <= 1);
				assertTrue(i == 0 || fractions.get(i) >= fractions.get(i - 1));
			}
		}
	}

	private static void mainLooperFor(long millis) {
		// Moves the fake clock forward and runs every main-looper task that becomes due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void interpolatedAnimatorRunsOnTheMainLooper() {
		Recorder recorder = new Recorder();
		InterpolatedAnimator animator = new InterpolatedAnimator(new LinearInterpolator());
		animator.setListener(recorder);
		// With -1, the test expects a run of 150 ms up to (but not including) 170 ms of looper
		// time.
		animator.start(-1);
		mainLooperFor(1000);
		assertEquals("[start, end]", recorder.events.toString());
		long ran = recorder.endedAt - recorder.startedAt;
		assertTrue(ran >= 150 && ran < 170);
		recorder.assertRisingWithinZeroToOne();
		// The final update must be exactly 1, with zero tolerance.
		assertEquals(1f, recorder.fractions.get(recorder.fractions.size() - 1), 0f);

		Recorder stopped = new Recorder();
		animator.setListener(stopped);
		animator.start(1000);
		// Runs just the first posted task, so stop() arrives while the run is in progress.
		shadowOf(Looper.getMainLooper()).runOneTask();
		animator.stop();
		int updates = stopped.fractions.size();
		mainLooperFor(1000);
		assertEquals("start", stopped.events.get(0));
		assertEquals("end", stopped.events.get(stopped.events.size() - 1));
		// No updates come after stop, and the last one reported stays below 1.
		assertEquals(updates, stopped.fractions.size());
		assertTrue(stopped.fractions.get(updates - 1) < 1);
	}

	/**
	 * Moves the fake clock, then polls every 10 ms, at most 100 times, until the recorder's count
	 * of fractions plus events changes. If nothing changes it returns without failing.
	 */
	private static void advanceAndWait(Recorder recorder, long millis) throws InterruptedException {
		ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
		int seen = recorder.fractions.size() + recorder.events.size();
		for (int i = 0; i < 100 && recorder.fractions.size() + recorder.events.size() == seen; i++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void scheduledAnimatorRunsOnItsOwnThread() throws InterruptedException {
		Recorder recorder = new Recorder();
		ScheduledAnimator animator = new ScheduledAnimator(new LinearInterpolator());
		animator.setListener(recorder);
		animator.start(-1);
		advanceAndWait(recorder, 0);
		advanceAndWait(recorder, 75);
		advanceAndWait(recorder, 70);
		// After 0 + 75 + 70 = 145 ms only the start has come; the next 10 ms, reaching 155 ms,
		// must bring the end.
		assertEquals("[start]", recorder.events.toString());
		advanceAndWait(recorder, 10);
		assertTrue(recorder.ended.await(2, TimeUnit.SECONDS));
		assertEquals("[start, end]", recorder.events.toString());
		recorder.assertRisingWithinZeroToOne();

		Recorder stopped = new Recorder();
		animator.setListener(stopped);
		animator.start(1000);
		animator.stop();
		// Checked right after stop() with no waiting, so stop delivers "end" before it returns.
		assertEquals("[start, end]", stopped.events.toString());

		Recorder restarted = new Recorder();
		animator.setListener(restarted);
		animator.start(100);
		animator.start(100);
		advanceAndWait(restarted, 150);
		assertTrue(restarted.ended.await(2, TimeUnit.SECONDS));
		Thread.sleep(200);
		// Starting twice gives two starts but only one end. The 200 ms sleep gives a late second
		// end time to show up.
		assertEquals("[start, start, end]", restarted.events.toString());
	}
}
