package com.taltetor.feature.olderplans;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;

/**
 * List adapter for the "previous plans" screen — one row per older meal
 * plan. Labels by {@link Plan#getTitle()}.
 */
public class OlderMealPlanArrayAdapter extends ArrayAdapter<Plan> {
	private ArrayList<Plan> mealPlans;
	private Typeface font;

	public OlderMealPlanArrayAdapter(Context context, ArrayList<Plan> products, Typeface font) {
		super(context, AppResources.layout.older_menu_plan_list_item, products);
		mealPlans = products;
		this.font = font;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;

		//Inflate boilerplate
		view = AndroidHelper.loadLayout(AppResources.layout.older_menu_plan_list_item);

		Plan plan = mealPlans.get(position);
		// A null entry renders as an uninflected, unlabeled layout row.
		if (plan != null) {
			// Set up the UI elements here
			AndroidHelper.setText(view, AppResources.id.labelName, plan.getTitle(), font);
		}

		return view;
	}

}
