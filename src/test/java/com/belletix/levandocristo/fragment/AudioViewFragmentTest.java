/*
 * Tests the radio section that MainActivity shows on start. It plays at once, and one button
 * toggles it between playing and stopped. It needs a connected mobile or Wi-Fi network and
 * releases its player when another section replaces it. A player error clears on the next tap, and
 * a seek bar follows the music volume. The tests read the fragment's mMediaPlayer field directly
 * and check the status text and button image. The idle helper advances the main looper one second
 * so that prepare and error callbacks arrive.
 */
package com.belletix.levandocristo.fragment;

import static com.belletix.levandocristo.MainActivityTest.pick;
import static com.belletix.levandocristo.MainActivityTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belletix.levandocristo.MainActivity;
import com.belletix.levandocristo.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

// MainActivity opens on the radio, so each test reaches it by starting the activity as the app does.
@RunWith(RobolectricTestRunner.class)
public class AudioViewFragmentTest
{
	/**
	 * One hour of media that finishes preparing 100 ms after an asynchronous prepare; being an
	 * instance field, it is rebuilt for each test, so an error scheduled in one test does not
	 * carry into another.
	 */
	private ShadowMediaPlayer.MediaInfo stream = new ShadowMediaPlayer.MediaInfo(3600000, 100);

	@Before
	public void setUp()
	{
		// Robolectric's MediaPlayer plays this for any source, so no run reaches the stream server.
		ShadowMediaPlayer.setMediaInfoProvider(source -> stream);
	}

	private static void idle()
	{
		// One second covers both the 100 ms preparation delay and the 500 ms error offset used
		// below.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static String status(MainActivity activity)
	{
		return ((TextView) activity.findViewById(R.id.txt_status)).getText().toString();
	}

	private static int image(MainActivity activity)
	{
		// Compares by the resource id the button's drawable was created from, so the tests can
		// match it against R.drawable ids.
		return shadowOf(((ImageButton) activity.findViewById(R.id.btnPlay)).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void playsOnOpenAndTheButtonStopsAndPlaysAgain()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		AudioViewFragment radio = (AudioViewFragment) shown(activity);
		// The status already reads Tocando before the clock advances, while the player is still
		// preparing.
		assertEquals("Tocando", status(activity));
		idle();
		assertTrue(radio.mMediaPlayer.isPlaying());
		assertEquals(R.drawable.img_btn_stop, image(activity));

		activity.findViewById(R.id.btnPlay).performClick();
		// Stopping leaves mMediaPlayer null rather than paused, so the next tap builds a new
		// player.
		assertNull(radio.mMediaPlayer);
		assertEquals("Parado", status(activity));
		assertEquals(R.drawable.img_btn_play, image(activity));

		activity.findViewById(R.id.btnPlay).performClick();
		idle();
		assertTrue(radio.mMediaPlayer.isPlaying());
		assertEquals("Tocando", status(activity));
		assertEquals(R.drawable.img_btn_stop, image(activity));
	}

	@Test
	public void playsOnlyOverMobileOrWifi()
	{
		Context context = RuntimeEnvironment.getApplication();
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both network types are reported as present but disconnected, leaving no usable
		// connection.
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI })
			shadowOf(manager).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));

		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		AudioViewFragment radio = (AudioViewFragment) shown(activity);
		idle();
		assertEquals("Conexao com a internet nao esta ativa.", ShadowToast.getTextOfLatestToast());
		assertNull(radio.mMediaPlayer);
		assertEquals("Parado", status(activity));

		// A Wi-Fi-only device has no mobile network at all.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// With no mobile info at all and Wi-Fi connected, the tap must still play.
		activity.findViewById(R.id.btnPlay).performClick();
		idle();
		assertTrue(radio.mMediaPlayer.isPlaying());
	}

	@Test
	public void leavingTheRadioReleasesItsPlayer()
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		idle();
		// The reference is kept because the fragment is replaced by the next pick.
		MediaPlayer player = ((AudioViewFragment) shown(activity)).mMediaPlayer;
		pick(activity, 1);
		// END is the state after release(), so switching to the contact section released the
		// radio's player.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());

		// Row 0 builds a new AudioViewFragment through selectItem's default case, which plays
		// again on its own.
		pick(activity, 0);
		idle();
		assertTrue(((AudioViewFragment) shown(activity)).mMediaPlayer.isPlaying());
	}

	@Test
	public void playerErrorIsShownAndTheNextTapStartsOver()
	{
		// The error fires 500 ms into the media, inside the first one-second idle.
		ShadowMediaPlayer.MediaEvent error = stream.scheduleErrorAtOffset(500, MediaPlayer.MEDIA_ERROR_SERVER_DIED, MediaPlayer.MEDIA_ERROR_IO);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		AudioViewFragment radio = (AudioViewFragment) shown(activity);
		idle();
		// The toast joins Error and the two code names with newlines, while the status joins the
		// names with nothing between them.
		assertEquals("Error\nMEDIA_ERROR_SERVER_DIED\nMEDIA_ERROR_IO", ShadowToast.getTextOfLatestToast());
		assertEquals("MEDIA_ERROR_SERVER_DIEDMEDIA_ERROR_IO", status(activity));
		assertNull(radio.mMediaPlayer);

		// Removing the event from the shared media info lets the retry play through.
		stream.removeEvent(error);
		activity.findViewById(R.id.btnPlay).performClick();
		idle();
		assertTrue(radio.mMediaPlayer.isPlaying());
		assertEquals("Tocando", status(activity));
	}

	@Test
	public void volumeBarFollowsTheMusicStream()
	{
		AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		// Volume 3 is set before the activity starts, so the bar must pick it up when it is
		// created.
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		SeekBar bar = (SeekBar) activity.findViewById(R.id.seekBarVolume);
		// The bar's maximum equals the stream maximum, so each step of progress is one volume
		// step.
		assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
		assertEquals(3, bar.getProgress());

		// Moving the bar writes the volume straight back: 5 in gives 5 out.
		bar.setProgress(5);
		assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}
}
