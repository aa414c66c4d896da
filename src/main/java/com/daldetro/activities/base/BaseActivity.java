/*
 * Base for this app's non-list screens. onCreate builds the bottom menu helper and a DAOFactory,
 * then shows the layout that the subclass returns from getActivityLayout. onResume uses an
 * optional "flash" intent extra as the window title. The two-argument start methods put that extra
 * on outgoing intents, so the next screen shows it as its title. onDestroy closes the factory, so
 * getDAOFactory is only usable between onCreate and onDestroy.
 */
package com.daldetro.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.daldetro.dataaccess.DAOFactory;
import com.daldetro.util.BottomMenuUtil;

public abstract class BaseActivity extends Activity
	implements BottomMenuAware {
	
	private BottomMenuUtil bottomMenu;
	private DAOFactory daoFactory;
	private String flash;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		bottomMenu = new BottomMenuUtil(this);
		daoFactory = new DAOFactory(this);
		
		setContentView(getActivityLayout());
	}
	
	public abstract int getActivityLayout();

	@Override
	protected void onResume() {
		super.onResume();

		// Read again on each resume, so the title follows the intent that is current at that
		// moment.
		flash = getIntent().getStringExtra("flash");
		if (flash != null) {
			setTitle(flash);
		}
		
		bottomMenu.addCommonButtonActionListeners();
		bottomMenu.disableCurrentActivityButton();
	}

	public void startActivity(Intent intent, String flash) {
		intent.putExtra("flash", flash);
		this.startActivity(intent);
	}
	public void startActivityForResult(Intent intent, int requestCode, String flash) {
		intent.putExtra("flash", flash);
		this.startActivityForResult(intent, requestCode);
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

	public String getFlash() {
		return flash;
	}

	public void setFlash(String flash) {
		this.flash = flash;
	}

}
