/*
 * Groups plans by meal type through PlanType ordinals and orders the groups. Dinner-like plans
 * come first; bonus plans return 1 whenever they are the source. Each remaining branch checks the
 * source's group and returns 1 only for the target groups that group yields to. Plans in the same
 * group fall back to PlansAlphabeticalComparator, and types outside every group return 0.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanType;

import java.util.Comparator;

public class PlansTypeComparator implements Comparator <Plan>
{
	@Override
	public int compare(Plan source, Plan target)
	{
		// isSame treats all six dinner-like types as one group, so Dinner against LowCarbMeal is
		// decided by title.
		if (isSame(source, target))
			return new PlansAlphabeticalComparator().compare(source, target);

		else if (isDinner(source))
			return -1;

		else if (isTrending(source))
		{
			// A trending plan yields only to dinner-like plans and returns -1 against any other
			// group.
			if (isDinner(target))
				return 1;

			return -1;
		}

		else if (isOccasions(source))
		{
			if (isDinner(target))
				return 1;

			return -1;
		}

		else if (isBonus(source))
			return 1;

		else if (isLunch(source))
		{
			// Lunch yields to dinner-like and occasions plans and comes before the rest.
			if (isDinner(target) || isOccasions(target))
				return 1;

			return -1;
		}

		else if (isBreakfast(source))
		{
			// Breakfast yields to dinner-like, occasions and lunch plans.
			if (isDinner(target) || isOccasions(target) || isLunch(target))
				return 1;

			return -1;
		}

		else if (isDessert(source))
		{
			// Dessert yields to the four groups above and precedes any other, such as trending.
			if (isDinner(target) || isOccasions(target) || isLunch(target) || isBreakfast(target))
				return 1;

			return -1;
		}

		else
			return 0;
	}

	/**
	 * Plan types are stored as ints that match PlanType declaration order, so reordering the
	 * PlanType constants changes these results.
	 */
	private boolean isBonus(Plan source)
	{
		return source.getPlanType() == PlanType.Bonus.ordinal();
	}

	private boolean isBreakfast(Plan source)
	{
		return source.getPlanType() == PlanType.Breakfast.ordinal();
	}

	private boolean isDessert(Plan source)
	{
		return source.getPlanType() == PlanType.Dessert.ordinal();
	}

	/**
	 * Dinner, MultiWeek, PortionControl, LowCarbMeal, LowFatMeal and CalorieCount all count as the
	 * dinner group.
	 */
	private boolean isDinner(Plan source)
	{
		int sourceType = source.getPlanType();

		return sourceType == PlanType.Dinner.ordinal() ||
				   sourceType == PlanType.MultiWeek.ordinal() ||
				   sourceType == PlanType.PortionControl.ordinal() ||
				   sourceType == PlanType.LowCarbMeal.ordinal() ||
				   sourceType == PlanType.LowFatMeal.ordinal() ||
				   sourceType == PlanType.CalorieCount.ordinal();
	}

	private boolean isLunch(Plan source)
	{
		return source.getPlanType() == PlanType.Lunch.ordinal();
	}

	private boolean isOccasions(Plan source)
	{
		return source.getPlanType() == PlanType.Occasions.ordinal();
	}

	/**
	 * For example, two Lunch plans have the same type and so are compared by title.
	 */
	private boolean isSame(Plan source, Plan target)
	{
		if (isDinner(source) && isDinner(target))
			return true;

		return source.getPlanType() == target.getPlanType();
	}

	private boolean isTrending(Plan source)
	{
		return source.getPlanType() == PlanType.Trending.ordinal();
	}
}
