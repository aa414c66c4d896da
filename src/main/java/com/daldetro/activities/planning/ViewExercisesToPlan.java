/*
 * Reuses the routine exercise list as the picker for the next exercise to plan. After the
 * inherited screen is built, the add and delete buttons are taken out of the top menu and a Done
 * button, sized to its content, is made visible.
 */
package com.daldetro.activities.planning;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;

import com.daldetro.R;
import com.daldetro.activities.browse.ViewRoutineExercises;
import com.daldetro.util.ActivityUtil;

public class ViewExercisesToPlan extends ViewRoutineExercises {

	private ViewExercisesToPlan thisActivity;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		thisActivity = this;
		adjustTopMenuButtons();
		this.findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Returns to the workout plan named by the "planId" extra, or -1 when the extra is
				// missing.
				ActivityUtil.showWorkoutPlan(thisActivity, getIntent().getLongExtra("planId", -1)); 
			}
		});
	}

	private void adjustTopMenuButtons() {
		LinearLayout topMenu =(LinearLayout) this.findViewById(R.id.top_menu_container);
		topMenu.removeView(this.findViewById(R.id.button_add_items));
		topMenu.removeView(this.findViewById(R.id.button_delete_items));
		Button button = ((Button) topMenu.findViewById(R.id.button_done));
		LayoutParams params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		button.setLayoutParams(params);
		button.setVisibility(View.VISIBLE);		
	}

}
