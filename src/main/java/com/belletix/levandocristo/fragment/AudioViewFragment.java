/*
 * Plays a network audio stream through MediaPlayer, with a play/stop image button, a music-volume
 * seek bar and a status label. onCreateView wires the views and calls performClick, so the stream
 * starts when the view is created if a mobile or Wi-Fi network is connected. Play builds or reuses
 * the player, sets the source and calls prepareAsync; onPrepared starts playback and onError
 * releases the player. The click handler and these callbacks share isPlaying, mMediaPlayer, the
 * button and stateMediaPlayer. The stop branch, onError and onDestroyView each release the player
 * and set it to null, so the next Play builds a new one.
 */
package com.belletix.levandocristo.fragment;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.belletix.levandocristo.R;

import java.io.IOException;

public class AudioViewFragment extends Fragment implements MediaPlayer.OnPreparedListener,
		MediaPlayer.OnBufferingUpdateListener,
		MediaPlayer.OnErrorListener
{

    private static final String ARG_SECTION_NUMBER = "section_number";
    private SeekBar 	seekBarVolume = null;
    private AudioManager audioManager = null;
    private TextView 	txtStatus 	  = null;
    private ImageButton button        = null;
    /**
     * Null whenever no stream is set up; Play creates it, and the stop branch, onError and
     * onDestroyView release and clear it.
     */
    MediaPlayer 		mMediaPlayer;
    /**
     * Picks which branch a button click takes; set after a play click passes the connectivity
     * check, cleared on stop, onError and onDestroyView.
     */
    private boolean 	isPlaying 	  = false;
    /**
     * Only drives the label from getPlayerState; it is never read back from MediaPlayer.
     */
    private int 		stateMediaPlayer;
    /**
     * Stream address handed to setDataSource in Play.
     */
    private static final String url = "http://203.0.113.10:9402/";

    /**
     * Status codes for setPlayerState; the shown code sets only Preparing, Prepared, Started and
     * Stopped, the rest only have labels in getPlayerState.
     */
    private final int STATE_Idle 	 	   = 0;
    private final int STATE_Initialized    = 1;
    private final int STATE_Preparing 	   = 2;
    private final int STATE_Prepared 	   = 3;
    private final int STATE_Started 	   = 4;
    private final int STATE_Paused 		   = 5;
    private final int STATE_Stopped 	   = 6;
    private final int STATE_PlaybackCompleted = 7;
    private final int STATE_End			   = 8;
    private final int STATE_Error	 	   = 9;

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static AudioViewFragment newInstance(int sectionNumber) {
        AudioViewFragment fragment = new AudioViewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Empty public constructor the framework needs to recreate the fragment.
     */
    public AudioViewFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        try
		{
			seekBarVolume = (SeekBar) rootView.findViewById(R.id.seekBarVolume);
			audioManager  = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
			// The seek bar range equals the device's music volume steps and starts at the current
			// volume, so progress maps straight onto setStreamVolume.
			seekBarVolume.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
			seekBarVolume.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
			seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
			{
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
				{
					// Flags 0 changes the volume without showing the system volume panel.
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
				}
			});
		}
		catch (Exception ex)
		{
			// A failure here is only printed, so the rest of the view still gets its status label
			// and play button.
			ex.printStackTrace();
		}

		txtStatus = (TextView) rootView.findViewById(R.id.txt_status);
		// txtStatus is already assigned, so this writes the label instead of showing a toast.
		setPlayerState(STATE_Stopped);

		button = (ImageButton) rootView.findViewById(R.id.btnPlay);
		button.setImageResource(R.drawable.img_btn_play);

		button.setOnClickListener(new ImageButton.OnClickListener()
		{
			public void onClick(View v)
			{
				if (v.getId() == R.id.btnPlay)
				{
					// isPlaying false means this click starts the stream; true means it stops it.
					if (!isPlaying)
					{
						if (getStatusConnectivity())
						{
							Play();
							isPlaying = true;
						}
						else
						{
							String toastTxt = "Conexao com a internet nao esta ativa.";
							Toast toast = Toast.makeText(getActivity(), toastTxt,Toast.LENGTH_LONG);
							toast.show();
						}

					}
					else
					{
						setPlayerState(STATE_Stopped);
						button.setImageResource(R.drawable.img_btn_play);
						// stop comes before release; release frees the player, and the null lets
						// the next Play create a new one at its null check.
						mMediaPlayer.stop();
						setPlayerState(STATE_Stopped);
						mMediaPlayer.release();
						mMediaPlayer = null;
						isPlaying = false;
					}
				}
			}
		});
		// start the stream as soon as the view is shown
		button.performClick();

		// After the simulated click, isPlaying tells whether the connectivity check passed; the
		// label is set to Started right away, before onPrepared runs.
		if (isPlaying)
		{
			setPlayerState(STATE_Started);
			button.setImageResource(R.drawable.img_btn_stop);
		}
		else
		{
			setPlayerState(STATE_Stopped);
			button.setImageResource(R.drawable.img_btn_play);
		}
		// Locks the host activity to portrait.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        return rootView;
    }

	/**
	 * Releases the player with the view that started it, so the stream stops when the section is
	 * left and onCreateView starts it again.
	 */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		if (mMediaPlayer != null)
		{
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		isPlaying = false;
	}

	private void Play()
	{
		try
		{
			// Reuses an existing player, otherwise makes a new one; after a stop or error the
			// field is null, so a new one is built.
			if (mMediaPlayer == null)
				mMediaPlayer = new MediaPlayer();

			Log.v("", "Init a new MediaPlayer");
			setPlayerState(STATE_Preparing);
			mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			Log.v("", "Set the stream type to STREAM_MUSIC");
			mMediaPlayer.setDataSource(getActivity().
										getApplicationContext(),
										Uri.parse(url));
			Log.v("", "Set the source is "+url);

			mMediaPlayer.setOnBufferingUpdateListener(AudioViewFragment.this);
			mMediaPlayer.setOnPreparedListener(AudioViewFragment.this);

			mMediaPlayer.setOnErrorListener(AudioViewFragment.this);
			// prepareAsync returns at once; playback begins later in onPrepared, or onError runs
			// on failure.
			mMediaPlayer.prepareAsync();

			Log.v("Play", "After prepareAsync");

			// The stop icon shows while preparing, so a click during buffering takes the stop
			// branch.
			button.setImageResource(R.drawable.img_btn_stop);
		}
		catch (IllegalArgumentException e)
		{
			// Each failure is logged and toasted with its type; the player stays assigned in
			// whatever state it reached.
			Log.v("IllegalArgumentException", e.toString());
			Toast.makeText(getActivity().getApplicationContext(),"IllegalArgumentException | " + e, Toast.LENGTH_LONG).show();
		}
		catch (IllegalStateException e)
		{
			Log.v("IllegalStateException", e.toString());
			Toast.makeText(getActivity().getApplicationContext(),"IllegalStateException | " + e, Toast.LENGTH_LONG).show();
		}
		catch (IOException e)
		{
			Log.v("IOException", e.toString());
			Toast.makeText(getActivity().getApplicationContext(),"IOException | " + e, Toast.LENGTH_LONG).show();
		}
		catch (Exception e)
		{
			Log.v("Exception", e.toString());
			Toast.makeText(getActivity().getApplicationContext(),"Exception | " + e, Toast.LENGTH_LONG).show();
		}

			// The click handler calls Play only while isPlaying is false, so from there this block
			// runs only when the player already reports playing; it then stops, releases and
			// clears it.
			if (isPlaying || mMediaPlayer != null && mMediaPlayer.isPlaying())
			{
				if(mMediaPlayer.isPlaying())
				{
					setPlayerState(STATE_Stopped);
					button.setImageResource(R.drawable.img_btn_play);
					mMediaPlayer.stop();
				}
				mMediaPlayer.release();
				mMediaPlayer = null;
				return;
			}
	}

	private boolean getStatusConnectivity()
	{
		ConnectivityManager connectionManager = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);

		// A device without a mobile or Wi-Fi radio has no NetworkInfo for it.
		NetworkInfo mobileInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectionManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo.State mobile = mobileInfo == null ? null : mobileInfo.getState();
		NetworkInfo.State wifi = wifiInfo == null ? null : wifiInfo.getState();

		// Only the CONNECTED state counts; CONNECTING or a missing radio gives false for that
		// network.
		return mobile == NetworkInfo.State.CONNECTED || wifi == NetworkInfo.State.CONNECTED;
	}

	private void setPlayerState(int state)
	{
		// The state is stored before the label is read, because getPlayerState switches on this
		// field.
		stateMediaPlayer = state;
		String toastTxt = getPlayerState();
		// Before onCreateView has found txtStatus, the label falls back to a long toast.
		if (txtStatus != null)
			txtStatus.setText(toastTxt);
		else
			Toast.makeText(getActivity(),toastTxt,Toast.LENGTH_LONG).show();
	}
	private String getPlayerState()
	{
		String toastTxt;

		// Any value outside the ten constants gives the unknown label.
		switch (stateMediaPlayer)
		{
			case STATE_Idle:
				toastTxt = "Idle";
				break;

			case STATE_Initialized:
				toastTxt = "Initialized";
				break;

			case STATE_Preparing:
				toastTxt = "Carregando";
				break;

			case STATE_Prepared:
				toastTxt = "Carregado";
				break;

			case STATE_Started:
				toastTxt = "Tocando";
				break;

			case STATE_Paused:
				toastTxt = "Paused";
				break;

			case STATE_Stopped:
				toastTxt = "Parado";
				break;

			case STATE_PlaybackCompleted:
				toastTxt = "Lista completada";
				break;

			case STATE_Error:
				toastTxt = "Error";
				break;

			case STATE_End:
				toastTxt = "End";
				break;
			default:
				toastTxt = "unknown...";
				break;
		}
		return toastTxt;
	}

    /**
     * Called with the prepared player once prepareAsync finishes.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        try
		{
            Log.v("onPrepared", "After prepareAsync");
			setPlayerState(STATE_Prepared);
            // start is called only from this callback, after prepareAsync has finished.
            player.start();
			setPlayerState(STATE_Started);
        }
		catch(Exception err)
		{
            Log.v("play", err.toString());
			Toast.makeText(getActivity().getApplicationContext(), "onPrepared" + err, Toast.LENGTH_LONG).show();
        }
    }
    public void onBufferingUpdate(MediaPlayer player, int percent) {
		// percent is ignored; each update only logs.
		Log.v("onBufferingUpdate", "Buffering Update");
    }

	/**
	 * Shows the error codes, releases the player and resets isPlaying and the button so the next
	 * click starts over. Returning false marks the error as not handled.
	 */
	public boolean onError(MediaPlayer mp, int what, int extra)
	{
		String whatError;
		String extraError;
		// Unrecognised codes become "!"; for example what MEDIA_ERROR_SERVER_DIED with extra
		// MEDIA_ERROR_IO gives toast lines Error, MEDIA_ERROR_SERVER_DIED, MEDIA_ERROR_IO, and the
		// label MEDIA_ERROR_SERVER_DIEDMEDIA_ERROR_IO, joined with no separator.
		if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN)
			whatError = "MEDIA_ERROR_UNKNOWN";
		else if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED)
			whatError = "MEDIA_ERROR_SERVER_DIED";
		else whatError = "!";

		if (extra == MediaPlayer.MEDIA_ERROR_IO)
			extraError = "MEDIA_ERROR_IO";
		else if (extra == MediaPlayer.MEDIA_ERROR_MALFORMED)
			extraError = "MEDIA_ERROR_MALFORMED";
		else if (extra == MediaPlayer.MEDIA_ERROR_TIMED_OUT)
			extraError = "MEDIA_ERROR_TIMED_OUT";
		else if (extra == MediaPlayer.MEDIA_ERROR_UNSUPPORTED)
			extraError = "MEDIA_ERROR_UNSUPPORTED";
		else extraError = "!";

		String toastTxt = "Error\n"+whatError+'\n'+extraError;
		Toast toast = Toast.makeText(getActivity(), toastTxt,Toast.LENGTH_LONG);
		toast.show();
		txtStatus.setText(whatError+extraError);
		button.setImageResource(R.drawable.img_btn_play);
		mMediaPlayer.release();
		mMediaPlayer = null;
		isPlaying = false;
		return false;
	}
}
