/*
 * Fetches one item by id or all items of a menu from the session, per the action set by
 * retrieveItem or retrieveItems, and collects them in items.
 */
package com.taltetor.api.tasks.model;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Menu;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class ItemTask implements Async.Task {

	public enum Action {
		GetItem,
		GetItems
	}
	
	private int itemId;
	private Menu menu;

	private ArrayList<Item> items = new ArrayList<Item>();
	
	private Action action;
	
	public ArrayList<Item> getItems() {
		return items;
	}

	@Override
	public boolean performTask() {
		switch(action){
			case GetItem:
				Item item = TaltetorAPI.getSession().getItem(itemId);
				// Appends, so repeated GetItem runs accumulate items; whatever getItem returns is
				// added as is.
				items.add(item);

			break;
			case GetItems:
				// Replaces the list instead of appending to it.
				items = TaltetorAPI.getSession().getItems(menu.getId());

			break;
			default:
			break;
		
		}
		// Returns false for every action.
		return false;
	}
	
	public void retrieveItem(int itemId){
		this.itemId = itemId;
		action = Action.GetItem;
	}
	
	public void retrieveItems(Menu menu){
		this.menu = menu;
		action = Action.GetItems;
	}

}
