/*
 * Three-way comparison of two ints that returns -1, 0 or 1.
 */
package com.taltetor.datasource.model.comparator;

public class CompareUtility
{
	public static int equal(int first, int second)
	{
		if (first == second)
			return 0;

		return first < second ? -1 : 1;
	}
}
