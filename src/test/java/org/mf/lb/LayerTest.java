/*
 * Base for the layer tests. Before each test it clears the static singletons of the layer and
 * SharedPreUtil, and swaps OverrideUMeng's instance for one that records rmb. It also sets the
 * default pay result to failed and captures System.out. start launches MainActivity with a chosen
 * remote model and package type. The helpers read the giftInfo records, the showing dialog and its
 * views, and trap System.exit.
 */
package org.mf.lb;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import cn.cmgame.billing.api.GameInterface;

import com.solleria.zhanji.MainActivity;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as the launcher does, with the remote model and package type given. */
@RunWith(RobolectricTestRunner.class)
public abstract class LayerTest {
	/**
	 * Collects everything printed to System.out during a test; told() reads it back.
	 */
	private final ByteArrayOutputStream told = new ByteArrayOutputStream();
	private PrintStream out;
	/** The rmb of each payment reported to analytics. */
	protected final List<Integer> reported = new ArrayList<>();

	@Before
	public void fresh() throws Exception {
		// Any static field typed as its own class is treated as a singleton and nulled, so no
		// instance carries over between tests.
		for (Class<?> c : new Class<?>[] {BigGiftBagLayer.class, SharedPreUtil.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		Field umeng = OverrideUMeng.class.getDeclaredField("overrideUMengObj");
		umeng.setAccessible(true);
		// Takes the place of the lazy instance, so uploadPay records rmb instead of calling Umeng.
		umeng.set(null, new OverrideUMeng() {
			@Override
			public void uploadPay(int rewardGold, int rmb) {
				reported.add(rmb);
			}
		});
		// payResult is static and would otherwise carry over from the previous test; 2 means
		// billing fails unless a test changes it.
		GameInterface.setPayResult(2);
		out = System.out;
		// Autoflush is on, so told() sees each print at once.
		System.setOut(new PrintStream(told, true));
	}

	@After
	public void restore() {
		System.setOut(out);
	}

	protected BigGiftBagLayer start(int model, int packageType) {
		// HttpHelpers reads this property as the remote answer, so it must be set before the
		// activity starts.
		System.setProperty("aksdk.LDZJXCZB.W360", String.valueOf(model));
		// The package type is set on the object from getGiftBagLayerObj before onCreate runs.
		BigGiftBagLayer.getGiftBagLayerObj().currPackageType = packageType;
		Robolectric.buildActivity(MainActivity.class).setup();
		// Runs the posted remote answer, so the model is already known when start returns.
		idle();
		return (BigGiftBagLayer) BigGiftBagLayer.getInstance();
	}

	protected void idle() {
		shadowOf(getMainLooper()).idle();
	}

	/** The purchase records. */
	protected static SharedPreferences records() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("giftInfo", Context.MODE_PRIVATE);
	}

	protected static void record(String key, int value) {
		records().edit().putInt(key, value).commit();
	}

	protected static boolean shopTold() {
		return !ShadowLog.getLogsForTag("Cocos2dxActivity").isEmpty();
	}

	protected static Dialog shown() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Only a dialog that is still showing counts; if the latest dialog was dismissed, this
		// gives null.
		return d != null && d.isShowing() ? d : null;
	}

	protected static String text(Dialog d, int id) {
		return ((TextView) d.getWindow().findViewById(id)).getText().toString();
	}

	protected static void click(Dialog d, int id) {
		d.getWindow().findViewById(id).performClick();
	}

	/** What the native game was told. */
	protected String told() {
		return told.toString();
	}

	/** Runs the step and says whether it ended the process. */
	protected boolean exits(Runnable step) {
		final boolean[] exited = {false};
		// checkPermission is empty so that only exit is refused, and the manager can still be
		// removed in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				exited[0] = true;
				// Throwing stops System.exit. The flag tells this throw apart from a real failure,
				// which is rethrown.
				throw new SecurityException("exit");
			}
		});
		try {
			step.run();
		} catch (RuntimeException e) {
			if (!exited[0]) {
				throw e;
			}
		} finally {
			// Removed even when the step fails, so later code is not blocked from exiting.
			System.setSecurityManager(null);
		}
		return exited[0];
	}
}
