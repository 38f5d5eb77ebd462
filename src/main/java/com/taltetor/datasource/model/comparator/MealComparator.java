/*
 * Turns each meal's plan type into a rank and orders meals by ascending rank. A null meal, or an
 * exception, makes the pair compare equal.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Meal;

import java.util.Comparator;

/**
 * Ranks meals by plan type. Types 0, 2–6, 9 and 99 come first, then 7, then 8, then 1.
 */
public class MealComparator implements Comparator<Meal>
{
	@Override
	public int compare(Meal source, Meal target)
	{
		if (source == null || target == null)
			return 0;

		try
		{
			int sourcePlanType = source.getPlanType();
			int targetPlanType = target.getPlanType();
			int sourcePosition = 0;
			int targetPosition = 0;

			// Any plan type not listed here keeps rank 0 and so sorts ahead of every listed type.
			// For example, type 10 against type 0 gives 0 < 1, which returns -1.
			switch (sourcePlanType)
			{
				case 0:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 9:
				case 99:
					sourcePosition = 1;
					break;

				case 8:
					sourcePosition = 3;
					break;

				case 7:
					sourcePosition = 2;
					break;

				case 1:
					sourcePosition = 4;
					break;
			}

			switch (targetPlanType)
			{
				case 0:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 9:
				case 99:
					targetPosition = 1;
					break;

				case 8:
					targetPosition = 3;
					break;

				case 7:
					targetPosition = 2;
					break;

				case 1:
					targetPosition = 4;
					break;
			}

			// Types that share a rank compare equal; for example, types 2 and 99 both have rank 1.
			if (sourcePosition == targetPosition)
				return 0;

			else if (sourcePosition < targetPosition)
				return -1;

			else
				return 1;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}
}
