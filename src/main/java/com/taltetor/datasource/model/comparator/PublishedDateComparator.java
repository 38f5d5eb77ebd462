/*
 * Orders menus with the most recently published first. If either date is null, the pair compares
 * equal.
 */
package com.taltetor.datasource.model.comparator;

import com.taltetor.datasource.model.Menu;

import java.util.Comparator;

public class PublishedDateComparator implements Comparator <Menu>
{
	@Override
	public int compare(Menu source, Menu target)
	{
		if (source.getPublishedAt() == null || target.getPublishedAt() == null)
			return 0;

		// A source published later than its target returns -1, which puts it first.
		if (source.getPublishedAt().after(target.getPublishedAt()))
			return -1;
		else if (target.getPublishedAt().after(source.getPublishedAt()))
			return 1;
		else
			return 0;
	}
}
