package com.taltetor;

import com.taltetor.api.MealPlanAPI;
import com.taltetor.api.Session;
import com.taltetor.api.TaltetorAPI;
import com.taltetor.api.services.DatabaseService;
import com.taltetor.api.services.MealPlanService;
import com.taltetor.datasource.factory.MenuFactory;
import com.taltetor.datasource.factory.PlanFactory;
import com.taltetor.datasource.model.Menu;
import com.taltetor.datasource.model.Plan;
import com.taltetor.utility.JSON;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

/**
 * The signed-in member's plans, menus and meals (stubs/data/s3, as the seed holds them) put into
 * the session's Cache and SQLite by the steps MealPlanService takes after a successful S3
 * download (downloadAllMealPlans → updatePlans → updateMenus; then saveAll and the user save of
 * bootstrap): the app's S3 client can't be made (hidden keys, README). Call after
 * SignedInMember.signIn().
 */
public final class SeededPlans {

    private SeededPlans() {
    }

    public static ArrayList<Plan> seed() {
        Session session = TaltetorAPI.getSession();
        JSON login = session.getLoginJson();
        int weeksToLoad = login.getInteger("weeks_to_load");
        ArrayList<Plan> plans = PlanFactory.createPlansFromLoginIndex(login, weeksToLoad);
        for (Plan plan : plans) {
            JSON planJson = s3(plan.getBucket(), plan.getIndexPath());
            PlanFactory.updatePlan(plan, planJson);
            session.addPlan(plan);
            ArrayList<Menu> menus = MenuFactory.createMenusFromPlanJson(plan, planJson, weeksToLoad, plan.isOccasionsPlan(), plan.isBonusPlan());
            for (Menu menu : menus) {
                MenuFactory.updateMenuDetails(plan, menu, s3(menu.getBucket(), menu.getMenuJsonPath()));
            }
            Menu currentMenu = MealPlanAPI.currentMenu(plan, menus);
            if (currentMenu != null) {
                plan.setImageSource(currentMenu.getImageSource());
            }
            session.addMenus(menus);
            MealPlanService.markInMealPlan(plan, true);
        }
        session.saveAll(plans);
        DatabaseService.save(session.getUser(), true);
        return plans;
    }

    /** A seed S3 object (stubs/data/s3/{bucket}/{key}) as the downloader hands it on. */
    public static JSON s3(String bucket, String key) {
        String configured = System.getProperty("taltetor.stubs.data");
        Path file = Paths.get(configured != null ? configured : "stubs/data", "s3", bucket, key);
        try {
            return new JSON(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
