/*
 * Shows one supplement's name as the screen title and its HTML description in a WebView. On each
 * resume it reads the "supplementId" extra, loads that supplement and renders it.
 */
package com.daldetro.activities.supplements;

import android.webkit.WebView;

import com.daldetro.R;
import com.daldetro.activities.base.BaseActivity;
import com.daldetro.dataaccess.beans.Supplement;
import com.daldetro.util.ResourceUtil;

public class ViewSupplementDetails extends BaseActivity {

	private Supplement supplement;

	@Override
	protected void onResume() {
		super.onResume();
		// -1 is returned when the intent carries no "supplementId" extra.
		long supplementId = getIntent().getLongExtra("supplementId", -1);
		supplement = getDAOFactory().getSupplementDAO().getSupplementById(supplementId);
		showSupplementDetails(supplement);
	}

	private void showSupplementDetails(Supplement supplement) {
		int supplementDescription = ResourceUtil.getSupplementDescription(supplement.getName());
		setTitle(supplement.getName());

		// Only a positive resource id is rendered; otherwise the screen shows just the title.
		if(supplementDescription>0) {
			String desc = getString(supplementDescription);
			WebView webView = (WebView) findViewById(R.id.supplement_details);
			webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
			// desc is HTML markup held in a string resource, shown as a text/html page.
			webView.loadData(desc, "text/html" , "utf8");
		}
	}

	@Override
	public int getActivityLayout() {
		return R.layout.supplement_details;
	}

	@Override
	public int getBottomMenuButtonToActivate() {
		return R.id.bottom_menu_supplements;
	}

}
