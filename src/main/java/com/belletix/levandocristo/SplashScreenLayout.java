/*
 * Shows the splash_screen layout, then a background timer opens MainActivity and closes this
 * activity.
 */
package com.belletix.levandocristo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashScreenLayout extends Activity
{
	private Thread timer;

	@Override
	protected void onCreate(Bundle icicle)
	{
		super.onCreate(icicle);

		this.setContentView(R.layout.splash_screen);

		// Waits 4000 ms off the UI thread, then opens MainActivity unless onDestroy interrupts it.
		timer = new Thread()
		{
			public void run()
			{
				try
				{
					sleep(4000);
					Intent i = new Intent(getBaseContext(), MainActivity.class);
					startActivity(i);
					// Finishing removes the splash from the back stack, so Back from MainActivity
					// does not return here.
					finish();
				}
				catch (Exception e)
				{

				}
			}
		};
		timer.start();
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		timer.interrupt();
	}
}
