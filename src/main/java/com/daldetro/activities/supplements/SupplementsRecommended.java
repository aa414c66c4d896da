/*
 * Lists the supplements recommended for the current user's goal and opens a details screen for the
 * tapped one. getItemsToDisplay fetches that list and keeps it in a field, and onListItemClick
 * indexes the same field by row position, so the list must be loaded before any click is handled.
 * The chosen supplement's id reaches ViewSupplementDetails as the "supplementId" extra.
 */
package com.daldetro.activities.supplements;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldetro.CurrentUser;
import com.daldetro.R;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.Supplement;

import java.util.List;

public class SupplementsRecommended extends BaseListActivity {

	/**
	 * Set by getItemsToDisplay; toArray keeps list order, so row N shows supplements.get(N).
	 */
	private List<Supplement> supplements;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public int getActivityLayout() {
		return R.layout.list_of_items;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if(position>=0) {
			Supplement supplement = supplements.get(position);
			showSupplement(supplement);
		}
	}

	private void showSupplement(Supplement supplement) {
		Intent viewSupplement = new Intent();
		viewSupplement.setClassName(this, ViewSupplementDetails.class.getName());
		viewSupplement.putExtra("supplementId", supplement.getId());
		startActivity(viewSupplement);
	}

	@Override
	public IconicWithName[] getItemsToDisplay() {
		// The query is keyed by the current user's goal id, so each fetch reflects whatever goal
		// is set at that moment.
		supplements = getDAOFactory().getSupplementDAO().getSupplementsForGoal(CurrentUser.getCurrentUser().getGoal().getId());

		IconicWithName[] items;
		if(supplements.size()>0) {
			items = new IconicWithName[supplements.size()];
			supplements.toArray(items);
		} else {
			items = new IconicWithName[0];
		}
		return items;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		return R.id.bottom_menu_supplements;
	}
	
}
