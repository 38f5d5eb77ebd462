package com.taltetor.feature.olderplans;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.taltetor.AppResources;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModel;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModelFactory;
import com.taltetor.cache_refactor.presentation.viewmodels.BaseViewModelUiState;
import com.taltetor.cache_refactor.presentation.viewmodels.LoadPlansState;
import com.taltetor.datasource.model.Plan;
import com.taltetor.gui.controls.TaltetorAlertDialog;
import com.taltetor.gui.controls.TaltetorProgressDialog;
import com.taltetor.gui.layout.MainLayoutActivity;
import com.taltetor.utility.AndroidHelper;

import java.util.ArrayList;

/**
 * Lists the user's older meal plans. Tapping a plan
 * pushes {@link OlderMealMenuFragment} so the user can drill into a specific week.
 */
public class OlderMealPlanFragment extends Fragment implements TaltetorAlertDialog.Callback {
	
	public static final String FETCHING_PLANS = "Fetching older plans...";
	private View mainView;
	private TaltetorProgressDialog progressDialog;
	private ArrayList<Plan> plans;

	private BaseViewModel viewModel;

	private void handleLoadPlansState(LoadPlansState state) {
		if (state.isLoading()) {
			// The dialog onCreateView showed is replaced, not left open under the new one.
			AndroidHelper.hideProgressDialog(progressDialog);
			progressDialog = AndroidHelper.showProgressDialog(getActivity(), FETCHING_PLANS);
			return;
		} else if (state.isSuccess()) {
			AndroidHelper.hideProgressDialog(progressDialog);
			ArrayList<Plan> plans = state.getPlans();
			// A new list is built on each success, so repeated emissions replace the plans rather
			// than appending to them.
			this.plans = new ArrayList<Plan>();
			// Skip preview plans.
			for (Plan plan : plans) {
				// Preview plans are dropped here. The adapter and onItemClick both use this.plans,
				// so row positions line up with it.
				if (!plan.isPreview()) {
					this.plans.add(plan);
				}
			}
			setupListView();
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

		viewModel.getUiState().observe(this, this::handleUiStateChanges);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(AppResources.layout.activity_older_meal_plan_view,
				container, false);

		// The dialog is shown before the request so it appears at once. The success or error
		// handler hides whatever progressDialog refers to.
		progressDialog = AndroidHelper.showProgressDialog(getActivity(), FETCHING_PLANS);
		// Plans are requested again every time the view is created.
		viewModel.loadPlans();

		setTitle("Previous Plans");

		return mainView;
	}

	/**
	 * Populates the list with the previous plans. Fetches the list view from the Main View,
	 * assigns an adapter and populates the listener for user interactions.
	 */
	private void setupListView() {
		Typeface verdanaFont = TaltetorAPI.getVerdanaFont();

		final ListView list = (ListView) mainView
				.findViewById(AppResources.id.listOlderMealPlans);
		if (list != null) {
			// The application context is used for the adapter rather than the activity.
			list.setAdapter(new OlderMealPlanArrayAdapter(TaltetorAPI.getApplicationContext(), plans, verdanaFont));
		}
		if (list != null) {
			list.setDivider(null);
			list.setDividerHeight(0);
			list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Drill into the selected older plan to choose a specific week.
					OlderMealMenuFragment fragment = OlderMealMenuFragment.getInstance(plans.get(position), true);
					MainLayoutActivity main = (MainLayoutActivity) getActivity();
					main.pushFragments(MainLayoutActivity.mCurrentStack, fragment, true);
				}
			});
		}
	}

	@Override
	public void onAlertClickListener(String alertId, boolean clickedOk, boolean fromCheckBox, Object extra) {
		
	}

	/**
	 * Handles UI state changes from the view model
	 */
	private void handleUiStateChanges(BaseViewModelUiState state) {
		if (state instanceof BaseViewModelUiState.LoadPlans) {
			BaseViewModelUiState.LoadPlans loadPlansState = (BaseViewModelUiState.LoadPlans) state;
			handleLoadPlansState(loadPlansState.getState());
		}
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
		// The title is set before super.onResume on every return, so it is restored after coming
		// back from a pushed fragment.
		setTitle("Previous Plans");
		super.onResume();
	}
}
