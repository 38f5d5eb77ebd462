package com.taltetor.feature.mealplan;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

import com.taltetor.AppResources;
import com.taltetor.api.TaltetorException;
import com.taltetor.api.PlanChoicesAPI;
import com.taltetor.api.SessionAPI;
import com.taltetor.datasource.cache.Cache;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanChoices;
import com.taltetor.datasource.model.PlanPreview;
import com.taltetor.feature.switchplan.PlanPreviewSort;
import com.taltetor.feature.switchplan.SwitchConfirmActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * Fetches plan choices, groups the previews by style group, then requests images for each list.
 * The same object takes the choices, image and plan callbacks, and reports through the listener.
 */
public class MealPlansHelper implements PlanChoicesAPI.Callback
{
	private int currentPlanId;
	private long currentPaymentId;
	private boolean showPlanSwitch;

	private boolean enableNameSort = true;

	private final SparseArray<ArrayList<PlanPreview>> planPreviewGroups = new SparseArray<>();
	private final ArrayList<PlanPreview> allPlans = new ArrayList<>();

	private boolean singleList;
	/**
	 * Counts the image callbacks still expected; populating is cleared only when this reaches
	 * zero.
	 */
	private int populatingCountDown;
	private boolean populating = false;
	private final Object populatingLock = new Object();
	
	public interface MealPlansHelperListener
	{
		void onLoadingMessageChanged(int messageRes);
		void onPlanLoadingSuccess(Plan plan, Menu menu);
		void onPlanLoadingFailure(int messageRes);
		
		// list is new List<PlanPreview>(groupChoices) so you can freely rearrange the list
		void onLoadedPlanGroupImages(ArrayList<PlanPreview> groupChoices, String styleGroup);
	}
	
	/*
	 * Populates the SparseArray 'planPreviewGroups' with all PlanPreview 'categories' from the plan-choices end point
	 * and requests the images for them.
	 */
	private void setupPlanPreviewCardViews(PlanChoices planChoices)
	{
		final ArrayList<PlanPreview> previews = planChoices.getPlanPreviews();
		try
		{
			/*
			 * Group the plan previews by their "styleGroupOrder" value
			 * and put each group in planPreviewGroups.
			 */
			for (PlanPreview planPreview : previews)
			{
				// A non-numeric styleGroupOrder throws here. The catch below then ends the whole
				// setup, so groups filled so far stay and no images are requested.
				final int previewGroup = Integer.parseInt(planPreview.getStyleGroupOrder());

				// style group 0 is skipped
				if (previewGroup == Integer.parseInt("0"))
				{
					continue;   
				}

				// SparseArray keeps its keys sorted, so groups are walked in ascending
				// styleGroupOrder. For example, orders 3, 1, 2 come out as 1, 2, 3. A group exists
				// only once it has a preview, so no group is empty.
				ArrayList<PlanPreview> currentGroupList = planPreviewGroups.get(previewGroup);
				if (currentGroupList == null)
				{
					currentGroupList = new ArrayList<>();
					planPreviewGroups.put(previewGroup, currentGroupList);
				}
				currentGroupList.add(planPreview);
			}

			/*
			 * Sort each group by name if enabled and collect all plans.
			 */

			PlanPreviewSort mSort = new PlanPreviewSort();

			for (int i = 0; i < planPreviewGroups.size(); i++)
			{
				final ArrayList<PlanPreview> thisGroup = planPreviewGroups.valueAt(i);
				if (enableNameSort)
				{
					thisGroup.sort(mSort);
				}
				// allPlans keeps group order, with name order inside a group when sorting is on.
				allPlans.addAll(thisGroup);
			}

			// Computed once, so every image request in this pass uses the same size choice.
			final boolean isFor2 = isInCurrentPlanFor2();

			if (singleList)
			{
				// one list with all plans, in group order
				populatingCountDown = 1;
				PlanChoicesAPI.getCurrentImagesForPlanChoices(activity, allPlans, isFor2, this);
			}
			else
			{
				// multiple lists ordered by style
				populatingCountDown = planPreviewGroups.size();
				if (populatingCountDown == 0)
				{
					synchronized (populatingLock)
					{
						populating = false;
					}
				}
				for (int i = 0; i < planPreviewGroups.size(); i++)
				{
					PlanChoicesAPI.getCurrentImagesForPlanChoices(activity, planPreviewGroups.valueAt(i), isFor2, this);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			synchronized (populatingLock)
			{
				populating = false;
			}
			listener.onPlanLoadingFailure(AppResources.string.more_meals_fetching_error);
		}
	}

	/*
	 *  Returns the plan id from the preview's index path (the for 2 path when in a for 2 plan), or -1.
	 */
	public static int getIdFromPlanPreview(PlanPreview planPreview){
		// The id is the third part after splitting on "/". For example, "/plans/42/index" splits
		// into "", "plans", "42", "index", giving 42. Fewer than three parts or a non-numeric part
		// gives -1.
		final String path = MealPlansHelper.isInCurrentPlanFor2() ? planPreview.getFor2PlanIndexPath() : planPreview.getPlanIndexPath();
		final String[] split = path.split("/");
		if (split.length >= 3) {
			try {
				return  Integer.parseInt(split[2]);
			} catch (NumberFormatException e) {
				return -1;
			}
		}
		return -1;
	}

	// Gets rid of any plans the user already has.
	public static void removeExistingDinnerPlans(ArrayList<PlanPreview> toList)
	{
		/*
		 *  Gets a set of IDs for existing dinner plans for quick look-ups.
		 */
		final Cache cache = SessionAPI.getCache();	
		if (cache != null)
		{			
			final ArrayList<Plan> dinnerPlans = cache.getDinnerPlans();			
			if (dinnerPlans != null && !dinnerPlans.isEmpty())
			{
				// Null entries are skipped, so only real plan ids are matched.
				final HashSet<Integer> planIds = new HashSet<>(dinnerPlans.size());
				for (Plan dinnerPlan : dinnerPlans)
				{
					if (dinnerPlan != null)
					{
						planIds.add(dinnerPlan.getId());
					}
				}

				if (!planIds.isEmpty())
				{
					/*
					 * Remove any plans with matching IDs.
					 */
					toList.removeIf(planPreview -> planIds.contains(getIdFromPlanPreview(planPreview)));
				}
			}
		}
	}

	protected Activity activity;
	protected MealPlansHelperListener listener;

	// true if the family's primary dinner plan is a for 2 plan
	public static boolean isInCurrentPlanFor2()
	{
		final Cache cache = SessionAPI.getCache();
		if (cache != null)
		{
			final Plan primaryDinnerPlan = cache.getPrimaryDinnerPlan();
			if (primaryDinnerPlan != null)
			{
				// Without a titleWithoutSize the result is false, even if the size says For 2.
				final String titleWithoutSize = primaryDinnerPlan.getTitleWithoutSize();
				if (titleWithoutSize != null)
				{
					final String size = primaryDinnerPlan.getSize();
					// Case-insensitive, so "for 2" also matches.
					return size != null && size.equalsIgnoreCase("For 2");
				}
			}
		}
		return false;
	}

	public void clearPlanArray()
	{
		planPreviewGroups.clear();
		allPlans.clear();
	}

	public ArrayList<PlanPreview> getAllPlans()
	{
		// A copy, so callers can reorder it without changing the helper's list.
		return new ArrayList<>(allPlans);
	}

	private void refreshPlanChoices()
	{
		// Cleared first, so a repeat fetch does not append duplicates to allPlans.
		clearPlanArray();

		listener.onLoadingMessageChanged(AppResources.string.more_meals_fetching_plans);

		PlanChoicesAPI.getPlanChoices(activity, this);
	}

	/*
	 * Fetches the plan choices from the API and loads the images for them.
	 */
	public synchronized void populateMealPlansView(final int currentPlanId, final long currentPaymentId, boolean showPlanSwitch, boolean singleList, boolean enableNameSort, final Activity activity, final MealPlansHelperListener listener)
	{
		// lock to avoid repopulations on top of existing populating
		if (populating)
		{
			return;
		}

		// With a null activity nothing changes and populating stays false, so a later call can
		// still start.
		if (activity != null)
		{
			populating = true;

			this.activity = activity;

			this.currentPlanId = currentPlanId;
			this.currentPaymentId = currentPaymentId;
			this.showPlanSwitch = showPlanSwitch;

			this.singleList = singleList;
			this.enableNameSort = enableNameSort;

			this.listener = listener; 

			refreshPlanChoices();
		}
	}

	public void requestPlanForPreview(String planName)
	{
		PlanPreview planPreview = null;
		// Takes the first preview whose short name matches case-insensitively. With no match,
		// nothing happens.
		for (int i = 0; i < allPlans.size(); i++)
		{
			if (allPlans.get(i).getShortName().equalsIgnoreCase(planName))
			{
				planPreview = allPlans.get(i);
				break;
			}
		}

		if (planPreview != null)
		{
			if (showPlanSwitch)
			{
				// see about going to SwitchConfirmActivity to do a switch
				Intent switchConfirm = SwitchConfirmActivity.getIntent(planPreview, currentPlanId, currentPaymentId);
				// If no intent is returned, nothing is started.
				if (switchConfirm != null)
				{
					activity.startActivity(switchConfirm);
				}
			}
			else
			{
				// go to their requested plan
				PlanChoicesAPI.getPlan(activity, planPreview, isInCurrentPlanFor2(), this);
			}
		}
	}

	@Override
	public void getCurrentImages(ArrayList<PlanPreview> groupChoices)
	{
		// the listener gets a copy of the group
		listener.onLoadedPlanGroupImages(new ArrayList<>(groupChoices), groupChoices.get(0).getStyleGroup());

		// populating goes back to false only after the last expected list has come back.
		synchronized (populatingLock)
		{
			populatingCountDown--;

			if (populatingCountDown == 0)
			{
				populating = false;
			}
		}
	}

	@Override
	public void onPlanChoicesSuccess(PlanChoices planChoices)
	{
		setupPlanPreviewCardViews(planChoices);
	}

	@Override
	public void onPlanChoicesFailure(TaltetorException error)
	{
		synchronized (populatingLock)
		{
			populating = false;
		}
		listener.onPlanLoadingFailure(AppResources.string.more_meals_fetching_error);		
	}

	@Override
	public void onPlanSuccess(Plan plan, Menu menu)
	{
		listener.onPlanLoadingSuccess(plan, menu);
	}

	@Override
	public void onPlanFailure(Exception e)
	{
		listener.onPlanLoadingFailure(AppResources.string.more_meals_fetching_error);
	}
}
