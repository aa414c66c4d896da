/*
 * Shows every supplement category and, on a tap, sends the user either to a list of that
 * category's supplements or straight to one supplement's details. getItemsToDisplay stores the
 * categories in a field that onListItemClick indexes by row position. showSupplementCategory
 * queries the category's supplements to choose the target screen, passing the category id as
 * "supplementCategoryId" or the supplement id as "supplementId".
 */
package com.daldetro.activities.supplements;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.daldetro.R;
import com.daldetro.activities.base.BaseListActivity;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.dataaccess.beans.Supplement;
import com.daldetro.dataaccess.beans.SupplementCategory;

import java.util.List;

public class ViewSupplementCategories extends BaseListActivity {

	private List<SupplementCategory> categories;

	@Override
	public int getActivityLayout() {
		return R.layout.list_of_items;
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		if(position>=0) {
			// Position 0 selects the first category returned by getSupplementCategories, since
			// rows follow list order.
			SupplementCategory category = categories.get(position);
			showSupplementCategory(category);
		}
	}

	protected void showSupplementCategory(SupplementCategory category) {
		// Fetched here only to count and pick a screen; the list screen runs its own query for the
		// same category.
		List<Supplement> supplements = getDAOFactory().getSupplementDAO().getSupplementsInCategory(category.getId());
		// Two or more supplements open the list screen; a category holding exactly one supplement
		// skips a one-row list and opens its details directly.
		if(supplements.size()>1) {
			Intent viewSupplements = new Intent();
			viewSupplements.setClassName(this, ViewSupplementsInCategory.class.getName());
			viewSupplements.putExtra("supplementCategoryId", category.getId());
			startActivity(viewSupplements, "Select a supplement to view details");
		} else {
			Intent viewSupplement = new Intent();
			viewSupplement.setClassName(this, ViewSupplementDetails.class.getName());
			viewSupplement.putExtra("supplementId", supplements.get(0).getId());
			startActivity(viewSupplement);
		}
	}
	
	@Override
	public IconicWithName[] getItemsToDisplay() {
		categories = getDAOFactory().getSupplementDAO().getSupplementCategories();

		IconicWithName[] items;
		if(categories.size()>0) {
			items = new IconicWithName[categories.size()];
			categories.toArray(items);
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
