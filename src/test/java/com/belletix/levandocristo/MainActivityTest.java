/*
 * Robolectric tests for MainActivity and for the launcher splash that leads to it, plus static
 * helpers that the section tests import. openSection starts the activity and clicks a drawer row.
 * pick clicks a row and drains the main looper so the queued fragment transaction commits. shown
 * returns whatever fragment fills the content frame. The tests check that the splash hands over to
 * MainActivity, that back on the splash starts nothing, which rows the drawer lists and what each
 * opens, and the sobre text.
 */
package com.belletix.levandocristo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.belletix.levandocristo.fragment.AudioViewFragment;
import com.belletix.levandocristo.fragment.ContatoViewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
	/** Starts MainActivity as the app does and picks the given row of the drawer list. */
	public static MainActivity openSection(int row)
	{
		// setupActivity drives the lifecycle to resumed, so selectItem(0) has already put the
		// radio in place before the pick.
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		pick(activity, row);
		return activity;
	}

	public static void pick(MainActivity activity, int row)
	{
		ListView list = (ListView) activity.findViewById(R.id.drawer_list);
		// performItemClick reaches the listener MainActivity set in onCreate, which calls
		// selectItem with this row.
		list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
		// Idling runs the commit queued by selectItem; without it, shown would still return the
		// previous section.
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static Fragment shown(MainActivity activity)
	{
		return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
	}

	@Test
	public void launcherShowsSplashThenOpensTheRadio() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// The launcher is taken from the package's launch intent instead of being named, so the
		// test follows whichever activity the manifest marks for launch.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		Intent started = null;
		// Polls up to 100 times at 100 ms, about ten seconds in all; if nothing is started,
		// started stays null and the assertion below throws.
		for (int i = 0; i < 100 && started == null; i++)
		{
			Thread.sleep(100);
			started = shadowOf(splash).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		// Starting MainActivity from the very intent the splash sent checks that the handed-over
		// start opens on the radio.
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started).setup().get();
		assertTrue(shown(main) instanceof AudioViewFragment);
	}

	@Test
	public void backDuringTheSplashOpensNothing() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		ActivityController<SplashScreenLayout> splash = Robolectric.buildActivity(SplashScreenLayout.class,
				context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup();
		// After back, the splash is torn down and the test waits five seconds, so any delayed
		// start that still fired would show up as a started activity.
		splash.get().onBackPressed();
		splash.pause().stop().destroy();
		Thread.sleep(5000);
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void drawerListsTheSectionsAndOpensEach()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		assertTrue(shown(activity) instanceof AudioViewFragment);
		ListView list = (ListView) activity.findViewById(R.id.drawer_list);
		// Expected title and subtitle for each row, in the order onCreate adds them.
		String[][] rows = { { "Rádio", "Ouça ao vivo" }, { "Contato", "Envie sua mensagem" },
				{ "Sobre", "Sobre o aplicativo" } };
		assertEquals(rows.length, list.getCount());
		for (int i = 0; i < rows.length; i++)
		{
			assertEquals(rows[i][0], ((TextView) list.getChildAt(i).findViewById(R.id.title)).getText().toString());
			assertEquals(rows[i][1], ((TextView) list.getChildAt(i).findViewById(R.id.subtitle)).getText().toString());
		}

		// sections[i] is the class expected after picks[i]; the last pick, row 0, checks the
		// return to the radio after it was replaced.
		Class<?>[] sections = { ContatoViewFragment.class, SobreActivity.class, AudioViewFragment.class };
		int[] picks = { 1, 2, 0 };
		for (int i = 0; i < picks.length; i++)
		{
			pick(activity, picks[i]);
			assertEquals(sections[i], shown(activity).getClass());
		}
	}

	@Test
	public void sobreShowsItsText()
	{
		MainActivity activity = openSection(2);
		// The support library wraps a fragment's view in a frame of its own.
		TextView text = (TextView) ((ViewGroup) shown(activity).getView()).getChildAt(0);
		assertEquals(activity.getString(R.string.sobre_texto), text.getText().toString());
	}
}
