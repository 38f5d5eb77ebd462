/*
 * Orders plans alphabetically by their title without size, ignoring case, and breaks ties by case.
 */
package com.taltetor.datasource.model.comparator;

import android.text.TextUtils;

import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.StringUtility;

import java.util.Comparator;

public class PlansAlphabeticalComparator implements Comparator<Plan>
{
	@Override
	public int compare(Plan source, Plan target)
	{
		if (source == null || target == null)
			return 0;

		String sourceTitle = source.getTitleWithoutSize();
		String targetTitle = target.getTitleWithoutSize();

		// If either plan is null or either title fails these checks, the result is 0, so such a
		// plan compares equal to any other.
		if (!(StringUtility.isValidString(sourceTitle) && !TextUtils.isEmpty(sourceTitle)))
			return 0;

		if (!(StringUtility.isValidString(targetTitle) && !TextUtils.isEmpty(targetTitle)))
			return 0;

		int result = String.CASE_INSENSITIVE_ORDER.compare(sourceTitle, targetTitle);

		// For example, "Keto" and "keto" tie when case is ignored; compareTo then puts "Keto"
		// first because uppercase letters have lower code points.
		if (result == 0)
			return sourceTitle.compareTo(targetTitle);
		else
			return result;
	}
}
