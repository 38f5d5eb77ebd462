/*
 * Turns each plan type into a rank and orders plans by ascending rank: 0, 2–6 and 99 first, then
 * 7, then 8, then 1, and 9 last. Unlisted types keep rank 0 and sort ahead of all of these.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Plan;

import java.util.Comparator;

/**
 * Comparator based on order of most important plans
 *
 */
public class PlansPriorityComparator implements Comparator <Plan>
{
	@Override
	public int compare(Plan source, Plan target)
	{
		try
		{
			int sourceType = source.getPlanType();
			int targetType = target.getPlanType();

			int sourcePosition = 0;
			int targetPosition = 0;

			// For example, source type 9 against target type 7 gives 5 > 2, which returns 1.
			switch (sourceType)
			{
				case 1:
					sourcePosition = 4;
					break;

				case 0:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 99:
					sourcePosition = 1;
					break;

				case 8:
					sourcePosition = 3;
					break;

				case 9:
					sourcePosition = 5;
					break;

				case 7:
					sourcePosition = 2;
					break;
			}

			switch (targetType)
			{
				case 1:
					targetPosition = 4;
					break;

				case 0:
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 99:
					targetPosition = 1;
					break;

				case 8:
					targetPosition = 3;
					break;

				case 9:
					targetPosition = 5;
					break;

				case 7:
					targetPosition = 2;
					break;
			}

			if (sourcePosition == targetPosition)
				return 0;

			else if (sourcePosition < targetPosition)
				return -1;

			else
				return 1;
		}
		catch (Exception e)
		{
			// An exception, such as one from a null plan, is printed and the pair is treated as
			// equal.
			e.printStackTrace();
			return 0;
		}
	}
}
