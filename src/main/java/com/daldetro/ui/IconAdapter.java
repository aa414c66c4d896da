/*
 * Builds list rows for an array of named items, each showing an icon, a label, a highlight when
 * the item's id is in the selected list, and an optional delete icon. getView builds a new row on
 * every call and records it in a map keyed by position, which getViews returns.
 * setShowDeleteButtons and setSelectedItemIds affect only rows built after the change.
 */
package com.daldetro.ui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldetro.R;
import com.daldetro.dataaccess.beans.IconicWithName;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IconAdapter extends ArrayAdapter<IconicWithName> {

	private Activity context;
	private IconicWithName[] items;
	/**
	 * Holds the most recent row built for each position; a later getView call for the same
	 * position replaces the entry.
	 */
	private Map<Integer, View> views = new HashMap<Integer, View>();
	/**
	 * Read on every getView call, so a change shows only once the list builds its rows again.
	 */
	private boolean showDeleteButtons = false;
	/**
	 * Null after the two-argument constructor, in which case getView highlights no row.
	 */
	private List<Long> selectedItemIds;

	public IconAdapter(Activity context, IconicWithName[] items) {
		super(context, R.layout.list_row, items);
		this.context = context;
		this.items = items;
	}

	/**
	 * @param selectedItemIds the ids of the items to be selected
	 */
	public IconAdapter(Activity context, IconicWithName[] items, List<Long> selectedItemIds) {
		this(context, items);
		this.selectedItemIds = selectedItemIds;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on each call instead of reusing convertView, so an unselected row
		// keeps the layout's background without needing an else branch below.
		View row = View.inflate(context, R.layout.list_row, null);
		
		ImageView icon = (ImageView) row.findViewById(R.id.list_row_icon);
		// An animation id of zero or less means the item has none, and the default icon is used.
		if (items[position].getAnimationResourceId() > 0) {
			icon.setImageResource(items[position].getAnimationResourceId());
		} else {
			icon.setImageResource(R.drawable.icon);
		}
		
		// label color
		if (selectedItemIds != null && selectedItemIds.contains(items[position].getId())) {
			row.findViewById(R.id.list_row_label_container).setBackgroundColor(
					context.getResources().getColor(R.color.list_selected_color));
		}
		
		// label
		TextView label = (TextView) row.findViewById(R.id.list_row_label);
		label.setText(items[position].getName());

		// delete icon
		LinearLayout deleteIconContainer = (LinearLayout) row.findViewById(R.id.list_delete_icon_container);
		// Emptied before the optional add, so the container never holds more than one delete icon.
		deleteIconContainer.removeAllViews();
		if (showDeleteButtons) {
			View deleteIcon = View.inflate(context, R.layout.delete_icon, null);
			deleteIconContainer.setGravity(Gravity.CENTER_VERTICAL);
			deleteIconContainer.addView(deleteIcon);
		}
		
		views.put(position, row);
		return row;
	}

	public Map<Integer, View> getViews() {
		return views;
	}

	public boolean isShowDeleteButtons() {
		return showDeleteButtons;
	}

	public void setShowDeleteButtons(boolean showDeleteButtons) {
		this.showDeleteButtons = showDeleteButtons;
	}

	public List<Long> getSelectedItemIds() {
		return selectedItemIds;
	}

	public void setSelectedItemIds(List<Long> selectedItemIds) {
		this.selectedItemIds = selectedItemIds;
	}

}
