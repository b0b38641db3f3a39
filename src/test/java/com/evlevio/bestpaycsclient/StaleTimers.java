/*
 * Runs as a Robolectric lifecycle plugin before each test's application state is set up. It finds
 * every java.util.Timer thread with the default "Timer-n" name and cancels it through reflection
 * on the thread's private queue and flag. This repeats, by hand, the steps Timer.cancel takes,
 * because only the thread is reachable here, not the Timer object.
 */
package com.evlevio.bestpaycsclient;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Test isolation, registered with Robolectric in META-INF/services: before each test's application
 * is set up, cancels the java.util.Timer threads (named "Timer-n") that the previous test's screens
 * left ticking: countdowns, the splash animation, the chat poll. On a device they end with their
 * screen's pause or destroy; under Robolectric a finished test's screens are never paused or
 * destroyed, and a tick that lands while Robolectric builds the next application lays out a stale
 * screen while no application is set up (a NullPointerException in ActivityThread.currentApplication).
 * Needs java.util opened to the tests (the surefire argLine).
 */
public final class StaleTimers implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		// Works on a snapshot of the live threads; a timer created after this point is not
		// touched.
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Requires both the JDK's internal thread class and the default name pattern, so
			// ordinary threads are never touched. A Timer created with a custom name is also never
			// touched.
			if (thread.getClass().getName().equals("java.util.TimerThread") && thread.getName().matches("Timer-\\d+")) {
				cancel(thread);
			}
		}
	}

	/** What Timer.cancel() does, reached through the timer's thread. */
	private static void cancel(Thread timerThread) {
		try {
			Field queueField = timerThread.getClass().getDeclaredField("queue");
			queueField.setAccessible(true);
			Object queue = queueField.get(timerThread);
			Field mayBeScheduled = timerThread.getClass().getDeclaredField("newTasksMayBeScheduled");
			mayBeScheduled.setAccessible(true);
			Method clear = queue.getClass().getDeclaredMethod("clear");
			clear.setAccessible(true);
			// All changes are made under the queue's monitor, the same lock the timer thread waits
			// on.
			synchronized (queue) {
				// With the flag false and the queue empty, notify wakes the waiting thread, its
				// main loop sees there is nothing more to do, and the thread ends.
				mayBeScheduled.setBoolean(timerThread, false);
				clear.invoke(queue);
				queue.notify();
			}
		} catch (ReflectiveOperationException e) {
			// A reflective failure, such as a field that cannot be found, stops setup with an
			// exception naming the thread, rather than letting a timer keep running silently.
			throw new IllegalStateException("cannot cancel " + timerThread.getName(), e);
		}
	}
}
