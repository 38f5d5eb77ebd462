/*
 * Loads plans, menus or meals in stages, with the stage set by the last setter called. With no
 * setter it loads plans, setPlans loads those plans' menus, and setMenu or setMenus loads meals.
 * Results go into fields read through the getters, so a caller can feed one stage's output to the
 * next task. The task always returns false.
 */
package com.taltetor.api.tasks;

import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.services.LazyLoadService;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Model;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.AndroidHelper;
import com.taltetor.utility.Async;

import java.util.ArrayList;

public class LazyLoadTask implements Async.Task {

    private Model.Type loadModelType = Model.Type.Plan;
    private ArrayList<Plan> plans;
    private ArrayList<Menu> menus;
    private ArrayList<Meal> meals;

    public Model.Type getLoadModelType() {
        return loadModelType;
    }

    public ArrayList<Meal> getMeals() {
        return meals;
    }

    public ArrayList<Menu> getMenus() {
        return menus;
    }

    public ArrayList<Plan> getPlans() {
        return plans;
    }

    @Override
    public boolean performTask() {
        switch (loadModelType) {
            case Plan:
                plans = LazyLoadService.loadPlans();
                break;

            case Menu:
                // Without plans, the Menu stage does nothing and menus stays as it was.
                if (plans != null) {
                    menus = LazyLoadService.loadMenus(plans);
                }
                break;

            case Meal:
                if (AndroidHelper.isValidCollection(menus)) {
                    // Only the first menu is loaded, and its plan is looked up in the session by
                    // the menu's plan id.
                    Menu menu = menus.get(0);
                    meals = LazyLoadService.loadMeals(TaltetorAPI.getSession().getPlan(menu.getPlanId()), menu);
                }
                break;
        }

        return false;
    }

    public void setMenu(Menu menu) {
        // Wraps the single menu in a one-element list so the Meal stage treats both setters alike.
        menus = new ArrayList<>(1);
        menus.add(menu);
        loadModelType = Model.Type.Meal;
    }

    public void setMenus(ArrayList<Menu> menus) {
        loadModelType = Model.Type.Meal;
        this.menus = menus;
    }

    public void setPlans(ArrayList<Plan> plans) {
        loadModelType = Model.Type.Menu;
        this.plans = plans;
    }
}
