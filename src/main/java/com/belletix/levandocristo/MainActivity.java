/*
 * Builds a three-row drawer of sections and swaps the chosen section's fragment into the content
 * frame. onCreate fills the list with DrawerItem rows and sends each click to selectItem. It shows
 * the first row only on a fresh start. selectItem maps the row position to a new fragment and
 * replaces whatever the frame held.
 */
package com.belletix.levandocristo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belletix.levandocristo.fragment.AudioViewFragment;
import com.belletix.levandocristo.fragment.ContatoViewFragment;
import com.belletix.levandocristo.model.DrawerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the sections: the drawer list picks one, and it is shown in the content frame.
 */
public class MainActivity extends FragmentActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_main);

		// The order of rows here must match the cases in selectItem: row 0 is the radio, row 1
		// contato and row 2 sobre.
		List<DrawerItem> items = new ArrayList<DrawerItem>();
		items.add(new DrawerItem(getString(R.string.title_radio), getString(R.string.subtitle_radio), R.drawable.ic_radio));
		items.add(new DrawerItem(getString(R.string.title_contato), getString(R.string.subtitle_contato), R.drawable.ic_contato));
		items.add(new DrawerItem(getString(R.string.title_sobre), getString(R.string.subtitle_sobre), R.drawable.ic_sobre));

		ListView drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(new CustomDrawerAdapter(this, items));
		drawerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				selectItem(position);
			}
		});

		// The fragment manager restores the shown section after a recreation.
		if (savedInstanceState == null)
			selectItem(0);
	}

	/**
	 * Each fragment receives the one-based row number, so position 1 gives
	 * ContatoViewFragment.newInstance(2); any position other than 1 or 2, including 0, falls to
	 * the AudioViewFragment case.
	 */
	private void selectItem(int position)
	{
		Fragment fragment;
		switch (position)
		{
			case 1:
				fragment = ContatoViewFragment.newInstance(position + 1);
				break;
			case 2:
				fragment = SobreActivity.newInstance(position + 1);
				break;
			default:
				fragment = AudioViewFragment.newInstance(position + 1);
				break;
		}
		// replace removes the previous section's fragment, so its teardown runs; the commit is
		// queued on the main looper rather than applied at once.
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
	}
}
