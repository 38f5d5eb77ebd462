/*
 * Loads plans, menus and meals on demand. Missing data is downloaded through MealPlanService and
 * saved through DatabaseService. loadPlans downloads and saves each stored plan not yet
 * downloaded, then keeps only plans with stored menus. loadMeals makes sure the session has the
 * menu and stamps its meals with the cached menu's ids before returning them. loadMenu and
 * loadMenus read menus straight from the menu data source.
 */
package com.taltetor.api.services;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.datasource.database.MenuDataSource;
import com.taltetor.datasource.database.PlanDataSource;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;

import java.util.ArrayList;

public class LazyLoadService {
	
	public static ArrayList<Meal> loadMeals(Plan plan, Menu menu) {
		// 1) if the meals are already downloaded, return
		boolean downloaded = MealPlanService.hasDownloadedMeals(menu);
		// Null here means the meals are already downloaded, so callers get no list in that case.
		if(downloaded) {
			return null;
		}
		

		// 2) download the menu if the session doesn't have it
		Menu checkForMenuId = TaltetorAPI.getSession().getMenu(menu.getId());
		// The menu is downloaded and saved only when the session does not yet hold it.
		if(checkForMenuId == null) {
			MealPlanService.downloadMenu(plan, menu);
			DatabaseService.save(menu);
		}
		Menu cacheMenu = TaltetorAPI.getSession().getCache().getMenu(menu.getId());
		// When the cache has the menu, the session's meals are pointed at the cached menu's id and
		// plan id before being returned.
		if(cacheMenu != null) {
			ArrayList<Meal> meals = TaltetorAPI.getSession().getMeals(menu.getId());
			if(meals != null && !meals.isEmpty()) {
				for(Meal m : meals) {
					m.setMenuId(cacheMenu.getId());
					m.setPlanId(cacheMenu.getPlanId());
				}
			}
			return TaltetorAPI.getSession().getMeals(cacheMenu.getId());
		}
		// Falls back to the session's meals for the given menu when the cache has no such menu.
		return TaltetorAPI.getSession().getMeals(menu.getId());
	}
	
	public static ArrayList<Plan> loadPlans() {
		ArrayList<Plan> plans = new ArrayList<Plan>();
		ArrayList<Plan> resultPlans = new PlanDataSource(TaltetorAPI.getApplicationContext()).getPlans();
		if(resultPlans != null) {
			for(Plan plan : resultPlans) {
				// Not-yet-downloaded plans are downloaded and saved first. The stored-menu check
				// that follows then also applies to them.
				if(!plan.hasDownloaded()) {
					MealPlanService.downloadPlanOnly(plan);
					DatabaseService.save(plan);
				}
				// Plans without stored menus are dropped from the result, even after being
				// downloaded.
				if(planHasStoredMenus(plan.getId())) {
					plans.add(plan);
				}
			}
		}
		return plans;
	}
	
	private static boolean planHasStoredMenus(int planId) {
		MenuDataSource menuDataSource = new MenuDataSource(TaltetorAPI.getApplicationContext());
		return menuDataSource.hasMenus(planId);
	}
	
	public static ArrayList<Menu> loadMenu(int planId) {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		TaltetorAPI.getSession().getPlan(planId);
		MenuDataSource menuDataSource = new MenuDataSource(TaltetorAPI.getApplicationContext());
		ArrayList<Menu> dbMenus = menuDataSource.getMenusByPlanId(planId);
		// A null result from the data source yields an empty list rather than null.
		if(dbMenus != null) {
			for(Menu dbMenu : dbMenus) {
				menus.add(dbMenu);
			}
		}
		return menus;
	}
	
	public static ArrayList<Menu> loadMenus(ArrayList<Plan> plans) {
		ArrayList<Menu> menus = new ArrayList<Menu>();
		MenuDataSource menuDataSource = new MenuDataSource(TaltetorAPI.getApplicationContext());
		// Returns the stored menus of all plans merged into one list, and an empty list when none
		// is found; a null plans list throws.
		for(Plan plan : plans) {
			ArrayList<Menu> dbMenus = menuDataSource.getMenusByPlanId(plan.getId());
			if(dbMenus != null) {
				menus.addAll(dbMenus);
			}
		}
		return menus;
	}
	
}
