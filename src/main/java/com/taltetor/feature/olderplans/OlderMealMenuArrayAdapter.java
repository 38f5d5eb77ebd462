package com.taltetor.feature.olderplans;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.Menu;
import com.taltetor.utility.AndroidHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the list of every menu in an older meal plan, labelling each row
 * with the menu's date range (e.g. "June 1 - June 7") unless it is a special plan.
 * Tapping a row hands the menu back to {@link OlderMealMenuFragment} to load its meals.
 */
public class OlderMealMenuArrayAdapter extends ArrayAdapter<Menu> {

	private ArrayList<Menu> mealMenus;
	private Typeface font;
	private OlderMealMenuFragment olderMealMenuFragment = null;

	/**
	 * Full constructor: supplies both the typeface and the fragment callback, so rows
	 * become tappable.
	 */
	public OlderMealMenuArrayAdapter(Context context,
			ArrayList<Menu> products, Typeface font,
			OlderMealMenuFragment olderMealMenuFragment) {
		super(context, AppResources.layout.older_menu_plan_list_item, products);
		mealMenus = products;
		this.font = font;
		this.olderMealMenuFragment = olderMealMenuFragment;
	}

	/**
	 * Convenience constructor for non-interactive usage; tapping a row does nothing.
	 */
	public OlderMealMenuArrayAdapter(Context context,
			ArrayList<Menu> products, Typeface font) {
		super(context, AppResources.layout.older_menu_plan_list_item, products);
		mealMenus = products;
		this.font = font;
	}

	/**
	 * Populates a label row with the menu's date range (or its title for special plans)
	 * and wires a click listener that asks the menu fragment to load that menu's meals.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when one is given and inflates only when none is.
		if (convertView == null){
			convertView = AndroidHelper.loadLayout(AppResources.layout.older_menu_plan_list_item);
		}
		TextView labelName = (TextView) convertView.findViewById(AppResources.id.labelName);
		RelativeLayout masterRelative = (RelativeLayout) convertView.findViewById(AppResources.id.rel_main);
		if(null != mealMenus){
			Menu menu = mealMenus.get(position);
			if (menu != null && labelName!=null) {
				labelName.setTypeface(font);
				// Plan ids 96 and 124 always show the menu title instead of a date range, matching
				// the ids OlderMealMenuFragment.setupListView keeps without dates.
				if(menu.getPlanId() == 96){
					labelName.setText(menu.getTitle());
				}else if(menu.getPlanId() == 124){
					labelName.setText(menu.getTitle());
				}else{
					// getDateRange formats both dates, so a menu missing either one falls back to
					// its title.
					if(menu.getFrom()!=null && menu.getTo()!=null) {
						labelName.setText(getDateRange(menu));
					} else {
						labelName.setText(menu.getTitle());
					}
				}
			}
		}
		// Rows are tappable only through the full constructor. The listener is set again on every
		// bind, so a recycled row opens the menu at its current position.
		if(null != olderMealMenuFragment){
			masterRelative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The menu is read from mealMenus when the row is clicked, not when it is
					// bound.
					olderMealMenuFragment.loadMeals(mealMenus.get(position));
				}
			});
		}
		return convertView;
	}

	/**
	 * Returns the start-end date range as "MMMM d - MMMM d" (e.g. "June 1 - June 7"),
	 * or an empty string when the menu is null or formatting fails.
	 */
	@SuppressLint("SimpleDateFormat")
    private String getDateRange(Menu menu) {
		try {
			String fromDate = "";
			String toDate = "";
			if(null!=menu){
				// Locale.US keeps English month names whatever the device locale. "MMMM d" gives
				// "June 1", so a range reads "June 1 - June 7".
				SimpleDateFormat sdf = new SimpleDateFormat("MMMM d", Locale.US);
				fromDate = sdf.format(menu.getFrom());
				toDate = sdf.format(menu.getTo());
				
				return fromDate + " - " + toDate;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}

}
