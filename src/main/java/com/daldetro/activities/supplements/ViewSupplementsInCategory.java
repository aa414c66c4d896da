/*
 * Lists the supplements in one category and opens details for the tapped one. onResume turns the
 * "supplementCategoryId" extra into a category before calling the superclass, getItemsToDisplay
 * fetches that category's supplements into a field, and onListItemClick maps a row position back
 * into that field. The chosen id goes to ViewSupplementDetails as "supplementId".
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

public class ViewSupplementsInCategory extends BaseListActivity {

	private List<Supplement> supplements;
	private SupplementCategory category;

	@Override
	protected void onResume() {
		// -1 is returned when the intent carries no "supplementCategoryId" extra.
		long categoryId = getIntent().getLongExtra("supplementCategoryId", -1);
		category = getDAOFactory().getSupplementDAO().getSupplementCategoryById(categoryId);
		// Runs after category is set, so category is ready for getItemsToDisplay if the superclass
		// resume calls it.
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
			// Row positions follow the order from getSupplementsInCategory, because toArray keeps
			// list order.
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
		// Needs category from onResume; it is null until onResume has run.
		supplements = getDAOFactory().getSupplementDAO().getSupplementsInCategory(category.getId());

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
