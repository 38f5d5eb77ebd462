package com.taltetor.utility;

import java.util.Comparator;

/**
 * This class compares two different JSON objects based on a property
 */
public class JsonDateComparator implements Comparator<JSON> {

	/**
	 * The property to compare
	 */
	private String propertyToCompare;

	/**
	 * Constructs a new instance of this class
	 * 
	 * @param propertyToCompare
	 *            A string value representing the property to compare
	 */
	public JsonDateComparator(final String propertyToCompare) {
		this.propertyToCompare = propertyToCompare;
	}

	/**
	 * Compares two JSON objects based on the current configured property
	 * 
	 * @param json1
	 *            First JSON object to compare to
	 * @param json2
	 *            Second JSON object to compare to
	 */
	@Override
	public int compare(final JSON json1, final JSON json2) {
		// Values are read as raw strings. Parsing and ordering are left to DateUtility, using a
		// pattern with no zone and no fractional seconds.
		final String date1 = json1.getString(propertyToCompare);
		final String date2 = json2.getString(propertyToCompare);

		return DateUtility.compareDateStrings(date1, date2,
				"yyyy-MM-dd'T'HH:mm:ss");
	}

}
