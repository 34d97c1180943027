/*
 * Feeds a list of DrawerItem objects to a list view, one row per item built from the
 * custom_drawerlist layout with an icon, a title and a subtitle. getCount and getItem read the
 * constructor's list, and getView fills each row from the item at its position.
 */
package com.belletix.levandocristo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belletix.levandocristo.model.DrawerItem;

import java.util.List;

public class CustomDrawerAdapter extends BaseAdapter {

	Context context;
	List<DrawerItem> rowItem;

	public CustomDrawerAdapter(Context context, List<DrawerItem> rowItem) {
		this.context = context;
		this.rowItem = rowItem;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as is; only a missing one is inflated, with no parent.
		if (convertView == null) {
			LayoutInflater inflater =
					(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.custom_drawerlist, null);
		}

		ImageView imgIcon = (ImageView) convertView.findViewById(R.id.icon);
		TextView txtTitle = (TextView) convertView.findViewById(R.id.title);
		TextView txtSubTitle = (TextView) convertView.findViewById(R.id.subtitle);
		DrawerItem rowItem = this.rowItem.get(position);
		imgIcon.setImageResource(rowItem.getIcon());
		txtTitle.setText(rowItem.getTitle());
		txtSubTitle.setText(rowItem.getSubTitle());
		return convertView;

	}

	public int getCount() {
		return rowItem.size();
	}

	public Object getItem(int position) {
		return rowItem.get(position);
	}

	public long getItemId(int position) {
		// The id is the first index of an equal item, so with equal items at positions 0 and 3,
		// position 3 gets id 0.
		return rowItem.indexOf(getItem(position));
	}

}
