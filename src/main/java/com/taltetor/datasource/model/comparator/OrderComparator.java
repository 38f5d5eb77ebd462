/*
 * Orders Order objects by ascending getOrder() value through CompareUtility.equal.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Order;

import java.util.Comparator;

public class OrderComparator implements Comparator<Order>
{
	@Override
	public int compare(Order source, Order target)
	{
		return CompareUtility.equal(source.getOrder(), target.getOrder());
	}
}
