package com.taltetor.feature.olderplans;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.taltetor.AppResources;
import com.taltetor.api.AnalyticsAPI;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.PreferencesAPI;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModel;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModelFactory;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModelUiState;
import com.taltetor.cache_refactor.presentation.viewmodels.LoadMealsState;
import com.taltetor.cache_refactor.presentation.viewmodels.LoadMenusState;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.feature.mealplan.MealPlanFragment;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;

/**
 * Lets the user pick a week (menu) out of an older {@link Plan}.
 * 
 * Flow: menus for the plan are fetched, the chosen menu's meals are then loaded,
 * and finally the normal {@link MealPlanFragment} is pushed with the plan flagged
 * as a previous plan.
 */
public class OlderMealMenuFragment extends Fragment implements MealPlanAPI.Callback {
	
	private static final String ARG_IS_FROM_MEALPLANE = "isFromMealPlane";
	private static final String ARG_PLAN = "plan";
	private static final String ARG_MENUS_FETCHED = "menusFetched";
	private Plan plan = null;
	private ArrayList<Menu> listMenu;
	private View mainView;
	private Typeface verdanaFont;
	private TaltetorProgressDialog progressDialog;

	private BaseViewModel viewModel;

	/**
	 * Records the chosen menu and asks the view model to load its meals.
	 */
	public void loadMeals(Menu menu) {
		// This must be set before the request, because gotoMealPlan() on success only proceeds
		// when loadingMenu is non-null.
		loadingMenu = menu;
		viewModel.loadMeals(plan, menu);
	}

	private void handleLoadMenusState(LoadMenusState state) {
		if (state.isLoading()) {
			// The dialog reference is kept so the success or error branch can hide it.
			progressDialog = AndroidHelper.showProgressDialog(getActivity(), "Loading Menus...");
			return;
		} else if(state.isSuccess()) {
			// Cache the menus locally and render the list.
			AndroidHelper.hideProgressDialog(progressDialog);
			// listMenu keeps the unfiltered fetched menus. onCreateView rebuilds the list from it
			// when no fetch is flagged.
			listMenu = state.getMenus();
			setupListView(listMenu);
		} else if (state.getError() != null) {
			AndroidHelper.hideProgressDialog(progressDialog);
			AndroidHelper.toast(state.getError());
		}
	}

	private void handleLoadMealsState(LoadMealsState state) {
		if (state.isLoading()) {
			progressDialog = AndroidHelper.showProgressDialog(getActivity(), "Loading Meals...");
			return;
		} else if(state.isSuccess()) {
			// Once the Meals are loaded go to meal plan
			AndroidHelper.hideProgressDialog(progressDialog);
			gotoMealPlan();
			return;
		} else if (state.getError() != null) {
			AndroidHelper.hideProgressDialog(progressDialog);
			AndroidHelper.toast(state.getError());
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ViewModelProvider.Factory factory = new BaseViewModelFactory();
		ViewModelProvider provider = new ViewModelProvider(this, factory);
		viewModel = provider.get(BaseViewModel.class);

		// One observer receives both menu and meal states, and handleUiStateChanges routes them by
		// type.
		viewModel.getUiState().observe(this, this::handleUiStateChanges);
	}

	private void gotoMealPlan(Plan plan, Menu menu) {
		MealPlanFragment fragment = new MealPlanFragment.Builder(plan, menu).create();
		if (fragment != null) {
			// Flag the plan as a previous plan before showing it.
			plan.setPreviousPlan(true);
			AnalyticsAPI.trackMealPlanView(plan, menu);
			// Clearing the flag means a recreated view reuses the cached listMenu instead of
			// fetching the menus again.
			this.getArguments().putBoolean(ARG_IS_FROM_MEALPLANE, false);
			// Recorded so a recreated fragment, whose cached listMenu is gone, fetches again.
			this.getArguments().putBoolean(ARG_MENUS_FETCHED, true);
			PreferencesAPI.setMealUpdated(true);
			((MainLayoutActivity) getActivity()).pushFragments(MainLayoutActivity.mCurrentStack, fragment, true, true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(AppResources.layout.activity_older_meal_menu,
				container, false);
		
		mealPlanHeader = (TextView) mainView
				.findViewById(AppResources.id.mealPlanHeader);
		verdanaFont = TaltetorAPI.getVerdanaFont();
		// A fetch happens while the flag is true, or when menus were fetched before but the cache is
		// gone. Otherwise the cached listMenu is shown, and it is null on a first creation, which
		// gives an empty list.
		if(null != this.getArguments() && (this.getArguments().getBoolean(ARG_IS_FROM_MEALPLANE)
				|| (listMenu == null && this.getArguments().getBoolean(ARG_MENUS_FETCHED)))){
			setupListView(this.getArguments());
		}else{
			setupListView(listMenu);
		}
		if (this.getArguments() != null && this.getArguments().getParcelable(ARG_PLAN) != null) {
			Plan plan = this.getArguments().getParcelable(ARG_PLAN);
			mealPlanHeader.setText(plan.getTitle());
		}
		return mainView;
	}

	private ArrayList<Menu> menus;
	private TextView mealPlanHeader;
	
	/**
	 * Filters and sorts menus and populates the list view. Special plans (plan ids 96 / 124)
	 * and menus with both a "from" and "to" date are kept once each, then sorted by publish
	 * date. Caches the menus locally so they can be accessed later.
	 * 
	 * @param menus A list of Menu items to display
	 */
	private void setupListView(ArrayList<Menu> menus) {
		// this.menus keeps the unfiltered input, so gotoMealPlan(int) indexes this list, not the
		// adapter's filtered and sorted rows.
		this.menus = menus;
		
		ArrayList<Menu> shownMenus = new ArrayList<Menu>();

		if (menus != null && !menus.isEmpty()) {
			for (Menu menu : menus) {
				if (menu != null) {
					if (menu.getPlanId() == 96) {
						// Duplicates are judged by Menu.equals, so equal menus are listed once.
						if (!shownMenus.contains(menu)) {
							shownMenus.add(menu);
						}
					} else if (menu.getPlanId() == 124) {
						if (!shownMenus.contains(menu)) {
							shownMenus.add(menu);
						}
					} else if (menu.getFrom() != null && menu.getTo() != null) {
						if (!shownMenus.contains(menu))
							shownMenus.add(menu);
					}
				}
			}
		}
		
		// Sorting runs after filtering. An empty or null input still sets an adapter with no rows.
		shownMenus = Menu.sortByPublishDate(shownMenus);
		
		final ListView list = (ListView) mainView.findViewById(AppResources.id.listOlderMeal);
		if (list != null) {
			
			// Passing this fragment makes every row call loadMeals when tapped.
			list.setAdapter(new OlderMealMenuArrayAdapter(
					TaltetorAPI.getSession().getMainLayoutActivity(), shownMenus,
					verdanaFont, this));
		}

		if (list != null) {
			list.setDivider(null);
			list.setDividerHeight(0);
		}
	}

	/**
	 * Loads the meals of the menu at the given position in the cached list of menus.
	 *
	 * @param position The selected menu in the list of menus
	 */
	private void gotoMealPlan(int position) {
		// Position refers to the unfiltered menus list and is checked only for an empty list, not
		// for range.
		if(menus!=null && !menus.isEmpty())
			this.loadMeals(menus.get(position));
	}

	private void gotoMealPlan() {
		// This does nothing unless loadMeals has recorded a menu.
		if (loadingMenu != null)
			gotoMealPlan(this.plan, loadingMenu);
	}
	
	private Menu loadingMenu;

	@Override
	public void onMainImageDetails(String link, String file) {}

	/**
	 * Reads the plan from the arguments and requests its menus.
	 * 
	 * @param args The fragment arguments holding the selected plan
	 */
	private void setupListView(Bundle args){
		// Without a plan no menus are requested, and the list view gets no adapter.
		plan = args.getParcelable(ARG_PLAN);
		if(null == plan){
			return;
		}
		ArrayList<Plan> plans = new ArrayList<Plan>();
		plans.add(plan);
		viewModel.loadMenus(plans);
	}

	private void handleUiStateChanges(BaseViewModelUiState state) {
		if (state instanceof BaseViewModelUiState.LoadMenus) {
			BaseViewModelUiState.LoadMenus loadMenusState = (BaseViewModelUiState.LoadMenus) state;
			handleLoadMenusState(loadMenusState.getState());
		} else if (state instanceof BaseViewModelUiState.LoadMeals) {
			BaseViewModelUiState.LoadMeals loadMealsState = (BaseViewModelUiState.LoadMeals) state;
			handleLoadMealsState(loadMealsState.getState());
		}
	}

	@Override
	public void onMealPlanComplete() {
		// Completion through the MealPlanAPI callback opens the meal plan the same way view-model
		// success does.
		gotoMealPlan();
	}

	@Override
	public void onSessionFailed() {
		AndroidHelper.toast("Unable to load meal");
	}
	
	/**
	 * With isFromMealPlane true, the first view creation fetches the plan's menus.
	 */
	public static OlderMealMenuFragment getInstance(Plan plan, boolean isFromMealPlane){
		OlderMealMenuFragment fragment = new OlderMealMenuFragment();

		Bundle args = new Bundle();
		args.putParcelable(ARG_PLAN, plan);
		args.putBoolean(ARG_IS_FROM_MEALPLANE, isFromMealPlane);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	/**
	 * Sets the Main Activity title of the app
	 * @param title String title of the screen
	 */
	private void setTitle(String title) {
		MainLayoutActivity main = (MainLayoutActivity) getActivity();
		main.setMainScreenTitle(title, true, false);
	}

	/**
	 * On resume, set the title of the active screen
	 */
	@Override
	public void onResume() {
		// The title is set before super.onResume on every return to this screen.
		setTitle("Older Plans");
		super.onResume();
	}
}
