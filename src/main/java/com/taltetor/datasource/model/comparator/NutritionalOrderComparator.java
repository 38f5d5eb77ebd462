/*
 * Orders JSON objects by ascending "order" value, converted to an int with
 * StringUtility.stringToInteger.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.utility.StringUtility;

import java.util.Comparator;

import org.json.JSONObject;

public class NutritionalOrderComparator implements Comparator <JSONObject>
{
	@Override
	public int compare(JSONObject source, JSONObject target)
	{
		int s = 0;

		try
		{
			// If the "order" key is missing, getString throws; the exception is printed and s
			// stays 0.
			s = StringUtility.stringToInteger(source.getString("order"), 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		int t = 0;

		try
		{
			t = StringUtility.stringToInteger(target.getString("order"), 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		if (s == t)
			return 0;
		else if (s > t)
			return 1;
		else
			return -1;
	}
}
