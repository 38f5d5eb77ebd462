/*
 * Loads menus on a background task for one menu id, one plan, an occasion plan or a list of plans,
 * and exposes them through getMenus. Each retrieve method records an Action plus its input, and
 * performTask then switches on that action. A retrieve call must therefore come first, because
 * with action still null the switch throws a NullPointerException. Plan menus come from the
 * session, occasion menus from the lazy-load service and weekly menus from the database service,
 * and performTask returns false on every path.
 */
package com.taltetor.api.tasks.model;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.Session;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.services.LazyLoadService;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class MenuTask implements Async.Task {

    /**
     * Inputs for the single-menu and single-plan actions; they keep their last values when another
     * retrieve method switches the action.
     */
    private int menuId;
    private int planId;

    private Action action;
    /**
     * Result list read through getMenus; the GetMenu, multi-plan and weekly actions append to it,
     * while GetMenus and GetMenusOcassion replace it with the list they load.
     */
    private ArrayList<Menu> menus = new ArrayList<>();
    private ArrayList<Plan> plans = new ArrayList<>();

    public MenuTask() {

    }

    public void retrieveMenus(int planId) {
        this.action = Action.GetMenus;
        this.planId = planId;
    }

    public void retrieveMenus(ArrayList<Plan> plans) {
        this.action = Action.GetMenusForMultiplePlans;
        this.plans = plans;
    }

    private void getMenusForMultiplePlans() {

        Session session = TaltetorAPI.getSession();

        // Menus from every plan are appended in plan order, and a plan whose session lookup yields
        // null adds nothing.
        for (Plan plan : plans) {
            ArrayList<Menu> planMenus = session.getMenus(plan.getId());
            if (planMenus != null) {
                menus.addAll(planMenus);
            }
        }
    }

    private void getWeeklyMenus() {

        TaltetorAPI.getSession();

        for (Plan plan : plans) {

            ArrayList<Menu> planMenus = Menu.sortByPublishDate(DatabaseService.loadMenus(plan.getId()));
            if (planMenus == null) {
                continue;
            }

            // bonus, occasions and trending plans take the first 4 menus sorted by publish date
            if (plan.isBonusPlan() || plan.isOccasionsPlan() || plan.isTrendingPlan()) {
                // The loop still walks the whole list but only adds while counter is below 4, so a
                // plan with 6 sorted menus contributes its first four and a plan with 2
                // contributes both.
                int counter = 0;
                for (Menu menu : planMenus) {
                    if (counter < 4) {
                        menus.add(menu);
                    }
                    counter++;
                }
            }
            // all other plans take the current menu and the previous one
            else {
                // The current menu goes in before the previous one, so each such plan adds at most
                // two entries, in that order.
                Menu menu = MealPlanAPI.currentMenu(plan, planMenus);
                if (menu != null) {
                    menus.add(menu);
                }
                menu = MealPlanAPI.previousMenu(plan, planMenus);
                if (menu != null) {
                    menus.add(menu);
                }
            }
        }
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    @Override
    public boolean performTask() {

        switch (action) {

            case GetMenu:
                Menu menu = TaltetorAPI.getSession().getMenu(menuId);
                menus.add(menu);
                return false;

            case GetMenus:
                menus = TaltetorAPI.getSession().getMenus(planId);
                MealPlanService.validateMenus(menus);
                return false;

            case GetMenusOcassion:
                menus = LazyLoadService.loadMenu(planId);
                Menu.sortByPublishDate(menus);
                return false;

            case GetMenusForMultiplePlans:
                getMenusForMultiplePlans();
                return false;

            case GetWeeklyMenus:
                getWeeklyMenus();
        }

        return false;
    }

    public void retrieveMenu(int menuId) {
        this.action = Action.GetMenu;
        this.menuId = menuId;
    }

    public void retrieveOccasionMenus (int planId) {
        this.action = Action.GetMenusOcassion;
        this.planId = planId;
    }

    public void retrieveWeeklyMenus(ArrayList<Plan> plans) {
        this.action = Action.GetWeeklyMenus;
        this.plans = plans;
    }

    public enum Action {GetMenu, GetMenus, GetMenusOcassion, GetMenusForMultiplePlans, GetWeeklyMenus};
}
