package com.brivibex.meltano.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.brivibex.data.DataManager;
import com.brivibex.meltano.SymbolUtil;
import com.brivibex.network.TCPChannel;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import meltano.server.MeltanoServer;

/**
 * The host's part under Robolectric: starts the server stand-in, starts the activities the app asks
 * for, hands results back to the activity that asked, and runs the main looper while the app's
 * requests come back.
 */
public class Host {

	private static final int PORT = Integer.getInteger("meltano.port", 18777);
	private static MeltanoServer server;
	/**
	 * Set by stopServer so that server() starts nothing until restart clears it again.
	 */
	private static boolean down;
	/** The activities started in the running process; their windows go with it. */
	private static final List<Activity> windows = new ArrayList<>();

	/**
	 * Back stack, bottom first. requests runs parallel to it: one entry per activity, the intent
	 * when started for a result, else null.
	 */
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private final List<Intent> requests = new ArrayList<>();
	/**
	 * Activities already paused and stopped, so the same controller is never stopped twice.
	 */
	private final Set<ActivityController<? extends Activity>> stopped = new HashSet<>();

	/** The server stand-in, started when none runs and it was not stopped on purpose. */
	public static synchronized MeltanoServer server() {
		if (server == null && !down) {
			try {
				server = MeltanoServer.start(PORT);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return server;
	}

	/** Stops the server stand-in until the next restart. */
	public static synchronized void stopServer() {
		if (server != null) {
			server.stop();
		}
		server = null;
		down = true;
	}

	/** Starts a fresh server stand-in in place of the running one. */
	public static synchronized void restart() {
		stopServer();
		down = false;
		server();
	}

	/** Starts the app at its launcher activity, as a new process, on a fresh server unless it was stopped. */
	public static Host launch() {
		// Clear the singletons before the server restarts, so no old singleton is left running
		// against the new server. A server stopped on purpose stays down across launches.
		freshProcess();
		if (!down) {
			restart();
		}
		Host host = new Host();
		host.start(new Intent(Intent.ACTION_MAIN).setClassName("com.brivibex.meltano.mobile",
				SplashActivity.class.getName()), -1);
		return host;
	}

	/** Empties the app's singletons, which a new process would start without. */
	private static void freshProcess() {
		String[][] singletons = { { "com.brivibex.util.alarm.AlarmManager", "current" },
				{ "com.brivibex.network.TCPChannel", "current" }, { "com.brivibex.meltano.AppCache", "currentObj" },
				{ "com.brivibex.meltano.AccountDetails", "currentObj" }, { "com.brivibex.data.DataCache", "currentObj" },
				{ "com.brivibex.data.DataManager", "current" }, { "com.brivibex.meltano.SymbolUtil", "msfsqLiteDB" },
				{ "de.greenrobot.event.EventBus", "defaultInstance" } };
		try {
			// Streaming stops first: once the field is cleared below, the old channel can no
			// longer be reached.
			Field channel = TCPChannel.class.getDeclaredField("current");
			channel.setAccessible(true);
			if (channel.get(null) != null) {
				((TCPChannel) channel.get(null)).stopStreaming();
			}
			// nor does it keep the old one's requests: their answers would reach its screens
			Field manager = DataManager.class.getDeclaredField("current"), queue = DataManager.class.getDeclaredField("queue");
			manager.setAccessible(true);
			queue.setAccessible(true);
			// Read the old manager before its field is cleared. After that its queue can't be
			// reached to cancel.
			Object old = manager.get(null);
			if (old != null && queue.get(old) != null) {
				((RequestQueue) queue.get(old)).cancelAll(request -> true);
			}
			for (String[] singleton : singletons) {
				Field field = Class.forName(singleton[0]).getDeclaredField(singleton[1]);
				field.setAccessible(true);
				field.set(null, null);
			}
			// A static set that clearing the singletons leaves alone. Old listeners would
			// otherwise get the new channel's responses.
			Field listeners = TCPChannel.class.getDeclaredField("responseListener");
			listeners.setAccessible(true);
			((Set<?>) listeners.get(null)).clear();
			// the old process's windows go with it: laid out now, its views would reach the new singletons
			Method detach = View.class.getDeclaredMethod("assignParent", ViewParent.class);
			detach.setAccessible(true);
			for (Activity activity : windows) {
				detach.invoke(activity.getWindow().getDecorView(), (Object) null);
			}
			windows.clear();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		SymbolUtil.clear();
	}

	public Activity top() {
		// Throws when the stack is empty; callers check isEmpty first where that can happen.
		return stack.get(stack.size() - 1).get();
	}

	/** Runs the app until the condition holds; false when it does not within the time. */
	public boolean runUntil(BooleanSupplier condition, long millis) {
		// Wall-clock time: each round idles the main looper, follows activity changes, then sleeps
		// 10 ms so server and network threads can answer. An interrupt ends the wait as a failure.
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			follow();
			if (condition.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				return false;
			}
		}
		return false;
	}

	/** Runs the app until an activity of the class is on top. */
	@SuppressWarnings("unchecked")
	public <T extends Activity> T runUntilTop(Class<T> type) {
		if (!runUntil(() -> !stack.isEmpty() && type.isInstance(top()), 20000)) {
			throw new AssertionError(type.getSimpleName() + " not reached; on top: " + describe());
		}
		return (T) top();
	}

	private void follow() {
		// At most 10 changes per round, so activities that keep starting each other can't hold one
		// round forever.
		for (int i = 0; i < 10 && !stack.isEmpty(); i++) {
			ShadowActivity shadow = shadowOf(top());
			ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
			// Only intents naming a component are followed. Others are taken from the shadow and
			// dropped.
			if (next != null && next.intent.getComponent() != null) {
				// The top stops before the new one is set up, in the order the platform uses.
				stop(stack.get(stack.size() - 1));
				start(next.intent, next.requestCode);
			} else if (top().isFinishing() && stack.size() > 1) {
				ActivityController<? extends Activity> done = stack.remove(stack.size() - 1);
				Intent request = requests.remove(requests.size() - 1);
				stop(done);
				done.destroy();
				ActivityController<? extends Activity> below = stack.get(stack.size() - 1);
				// A result goes back only when the finished activity was started for one. Its
				// result code and intent are read from the finished activity's shadow.
				if (request != null) {
					shadowOf(below.get()).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
				}
				// Off the stopped set, so it can be stopped again when something else covers it.
				stopped.remove(below);
				below.restart().resume();
			} else {
				return;
			}
		}
	}

	private void stop(ActivityController<? extends Activity> controller) {
		// add is false when already stopped, which makes a repeated stop a no-op.
		if (stopped.add(controller)) {
			controller.pause().stop();
		}
	}

	private void start(Intent intent, int requestCode) {
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			// setup drives the new activity through create, start and resume.
			stack.add(Robolectric.buildActivity(type, intent).setup());
			windows.add(top());
			// A negative request code, as launch passes, means no result is expected.
			requests.add(requestCode >= 0 ? intent : null);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Sends the app to the background for a while, as the user leaving it, and brings it back. */
	public void leaveFor(Duration idle) {
		ActivityController<? extends Activity> top = stack.get(stack.size() - 1);
		stop(top);
		shadowOf(Looper.getMainLooper()).idleFor(idle);
		follow();
		// Resume only if nothing replaced the top while the app was in the background.
		if (stack.get(stack.size() - 1) == top) {
			stopped.remove(top);
			top.restart().resume();
		}
	}

	/** Signs in from the login screen. */
	public void login(String user, String password) {
		Activity login = runUntilTop(com.brivibex.meltano.mobile.login.LoginActivity.class);
		((TextView) login.findViewById(R.id.userNameEditText)).setText(user);
		((TextView) login.findViewById(R.id.passwordEditText)).setText(password);
		login.findViewById(R.id.loginBtn).performClick();
	}

	/** The dialog showing now, once one shows. */
	public Dialog dialog() {
		if (!runUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000)) {
			throw new AssertionError("no dialog; on top: " + describe());
		}
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks a view of the dialog showing now and lets the app go on. */
	public void clickDialog(int id) {
		dialog().findViewById(id).performClick();
		// A condition that never holds just runs the app for 200 ms.
		runUntil(() -> false, 200);
	}

	/** The top activity's name and the text of its visible views. */
	public String describe() {
		if (stack.isEmpty()) {
			return "(none)";
		}
		StringBuilder text = new StringBuilder(top().getClass().getSimpleName()).append(':');
		collect(top().getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collect(View view, StringBuilder text) {
		// Invisible views are skipped along with all their children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			text.append(" [").append(((TextView) view).getText()).append(']');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), text);
			}
		}
	}
}
