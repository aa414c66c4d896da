/*
 * List-screen counterpart of BaseActivity, with the same DAOFactory, bottom menu and "flash" title
 * handling. On every resume it rebuilds an IconAdapter from the subclass's getItemsToDisplay, so
 * changes made on other screens appear when the user returns. An optional delete button toggles a
 * delete mode: the adapter is told to show or hide per-row delete buttons and the button's icon is
 * swapped. getGoal exposes the "goal" intent extra that subclasses use to decide what a tap does.
 */
package com.daldetro.activities.base;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.daldetro.R;
import com.daldetro.activities.ActivityGoal;
import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.dataaccess.beans.IconicWithName;
import com.daldetro.ui.IconAdapter;
import com.daldetro.util.BottomMenuUtil;

public abstract class BaseListActivity extends ListActivity
	implements BottomMenuAware {
	
	private BottomMenuUtil bottomMenu;
	private DAOFactory daoFactory;
	private IconAdapter listAdapter;
	private String flash;
	/**
	 * Mirrors whether the adapter currently shows delete buttons; the enable and disable methods
	 * below are the only writers.
	 */
	private boolean deleteButtonsAreShown = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		bottomMenu = new BottomMenuUtil(this);
		daoFactory = new DAOFactory(this);
		setContentView(getActivityLayout());
		
		Button deleteItemsButton = (Button) findViewById(R.id.button_delete_items);
		// Layouts without a delete button get no toggle.
		if (deleteItemsButton != null) {
			deleteItemsButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if (areDeleteButtonsShown()) {
						disableDeleteMode();
					} else {
						enableDeleteMode();
					}
				}
			});
		}
	}
	
	
	public abstract int getActivityLayout();
	
	public abstract IconicWithName[] getItemsToDisplay();
	
	@Override
	protected void onResume() {
		super.onResume();
		
		flash = getIntent().getStringExtra("flash");
		if (flash != null) {
			setTitle(flash);
		}
		
		bottomMenu.addCommonButtonActionListeners();
		bottomMenu.disableCurrentActivityButton();
		
		// Runs after the menu setup, on every resume, replacing the adapter with a fresh one.
		reloadData();
	}

	public void startActivity(Intent intent, String flash) {
		intent.putExtra("flash", flash);
		this.startActivity(intent);
	}
	public void startActivityForResult(Intent intent, int requestCode, String flash) {
		intent.putExtra("flash", flash);
		this.startActivityForResult(intent, requestCode);
	}

	public void reloadData() {
		// show list data on screen
		listAdapter = new IconAdapter(this, getItemsToDisplay());
		setListAdapter(listAdapter);
	}
	
	/**
	 * Highlights the tapped row's label; subclasses call super first and then act on the position.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// view list selection
		v.findViewById(R.id.list_row_label_container).setBackgroundColor(getResources().getColor(R.color.list_selected_color));
	}

	public ActivityGoal getGoal() {
		// Reads the "goal" extra as an ActivityGoal; getExtras returns null when the intent
		// carries no extras.
		return (ActivityGoal) getIntent().getExtras().get("goal");
	}

	public void disableDeleteMode() {
		Button deleteItemsButton = (Button) findViewById(R.id.button_delete_items);
		
		// The adapter flag changes what rows render, and notifyDataSetChanged makes the visible
		// rows redraw with it.
		getListAdapter().setShowDeleteButtons(false);
		getListAdapter().notifyDataSetChanged();
		deleteItemsButton.setBackgroundResource(R.drawable.delete);
		deleteButtonsAreShown = false;
	}
	
	public void enableDeleteMode() {
		Button deleteItemsButton = (Button) findViewById(R.id.button_delete_items);
		
		getListAdapter().setShowDeleteButtons(true);
		getListAdapter().notifyDataSetChanged();
		// The icon shows the opposite action: delete_done while in delete mode, delete otherwise.
		deleteItemsButton.setBackgroundResource(R.drawable.delete_done);
		deleteButtonsAreShown = true;
	}
	
	public boolean areDeleteButtonsShown() {
		return deleteButtonsAreShown;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// finally when leaving this activity, close the database connection to preventing resource leaks
		daoFactory.closeAll();
	}


	public DAOFactory getDAOFactory() {
		return daoFactory;
	}
	
	/**
	 * Narrows the return type to IconAdapter so callers can reach setShowDeleteButtons without a
	 * cast.
	 */
	@Override
	public IconAdapter getListAdapter() {
		return listAdapter;
	}

	public String getFlash() {
		return flash;
	}

	public void setFlash(String flash) {
		this.flash = flash;
	}

}
