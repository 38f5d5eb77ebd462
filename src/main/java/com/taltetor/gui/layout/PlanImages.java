/*
 * Finds a plan's artwork resource id in name-keyed tables and falls back to a generic image. Each
 * call builds a fresh table, one for plan images and one for menu images, and every key is
 * lowercase. getPlanImageId lowercases its inputs in the US locale, tries the style group first
 * and the title second, and returns the generic drawable when neither matches. The Plan and
 * PlanPreview overloads only choose which two strings to pass.
 */
package com.taltetor.gui.layout;

import com.taltetor.AppResources;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanPreview;

import java.util.HashMap;
import java.util.Locale;

public class PlanImages {

    /**
     * Never returns null: style "Low Carb" matches "low carb"; a null or unknown style with title
     * "Vegan" matches "vegan"; when neither matches, plan_generic is returned. The map must be
     * non-null.
     */
    public static int getPlanImageId(HashMap<String, Integer> map, String styleGroupTitle, String longTitle) {
        Integer imageId = null;
        if (styleGroupTitle!=null) {
            imageId = map.get(styleGroupTitle.toLowerCase(Locale.US));
        }

        if (imageId == null) {
            // A null title skips the second lookup instead of throwing.
            imageId = longTitle == null ? null : map.get(longTitle.toLowerCase(Locale.US));
            if (imageId == null) {
                // The generic drawable is also chosen when both the style and the title are null.
                imageId = AppResources.drawable.plan_generic;
            }
        }
        return imageId;
    }

    public static int getPlanImageId(HashMap<String, Integer> map, Plan plan) {
        // Tries the style, then getTitleWithoutSize; plan must be non-null.
        return getPlanImageId(map, plan.getStyle(), plan.getTitleWithoutSize());
    }

    public static int getPlanImageId(HashMap<String, Integer> map, PlanPreview planPreview) {
        // Tries the style group, then the short name; planPreview must be non-null.
        return getPlanImageId(map, planPreview.getStyleGroup(), planPreview.getShortName());
    }

    public static HashMap<String, Integer> getPlanImages() {
        // A fresh map is built on each call, so callers that look up often can keep one instance;
        // changes a caller makes affect only its own copy.
        HashMap<String, Integer> planImages = new HashMap<>();

        // Keys must stay lowercase and match the whole lowercased string, including punctuation
        // such as "&", "-" and ".", or no lookup can reach them.
        planImages.put("30 minute meals", AppResources.drawable.plan_30_minute);
        planImages.put("budget friendly", AppResources.drawable.plan_budget_friendly);
        planImages.put("classic", AppResources.drawable.plan_classic);
        planImages.put("clean eating", AppResources.drawable.plan_clean_eating);
        planImages.put("dessert", AppResources.drawable.plan_dessert);
        planImages.put("diabetic", AppResources.drawable.plan_diabetic);
        planImages.put("gluten free", AppResources.drawable.plan_gluten_free);
        // Meal variants match only the exact full string; "gluten free lunch" does not fall back
        // to "gluten free", and an unmatched variant goes to the title lookup or the generic
        // image.
        planImages.put("gluten free breakfast", AppResources.drawable.plan_gluten_free_breakfast);
        planImages.put("gluten free lunch", AppResources.drawable.plan_gluten_free_lunch);
        planImages.put("health", AppResources.drawable.plan_health);
        planImages.put("breakfast", AppResources.drawable.plan_breakfast);
        planImages.put("lunch", AppResources.drawable.plan_lunch);
        planImages.put("heart healthy", AppResources.drawable.plan_heart_healthy);
        planImages.put("kid-friendly", AppResources.drawable.plan_kid_friendly);
        planImages.put("low calorie", AppResources.drawable.plan_low_calorie);
        planImages.put("low calorie breakfast", AppResources.drawable.plan_low_calorie_breakfast);
        planImages.put("low calorie lunch", AppResources.drawable.plan_low_calorie_lunch);
        planImages.put("low carb", AppResources.drawable.plan_low_carb);
        planImages.put("low carb breakfast", AppResources.drawable.plan_low_carb_breakfast);
        planImages.put("low carb lunch", AppResources.drawable.plan_low_carb_lunch);
        planImages.put("low fat", AppResources.drawable.plan_low_fat);
        planImages.put("mediterranean", AppResources.drawable.plan_mediterranean);
        planImages.put("occasions", AppResources.drawable.plan_occasions);
        planImages.put("paleo", AppResources.drawable.plan_paleo);
        planImages.put("paleo breakfast", AppResources.drawable.plan_paleo_breakfast);
        planImages.put("paleo lunch", AppResources.drawable.plan_paleo_lunch);
        planImages.put("paula deen", AppResources.drawable.plan_paul_deen);
        planImages.put("portion control", AppResources.drawable.plan_portion_control);
        planImages.put("quick & healthy", AppResources.drawable.plan_quick_and_healthy);
        planImages.put("simple gourmet", AppResources.drawable.plan_simple_gourmet);
        planImages.put("slow cooker", AppResources.drawable.plan_slow_cooker);
        planImages.put("vegetarian", AppResources.drawable.plan_vegetarian);
        planImages.put("dr. axe", AppResources.drawable.plan_dr_axe);
        planImages.put("dr. axe breakfast", AppResources.drawable.plan_dr_axe_breakfast);
        planImages.put("dr. axe lunch", AppResources.drawable.plan_dr_axe_lunch);
        planImages.put("better homes and gardens", AppResources.drawable.plan_bhg);
        planImages.put("eatingwell", AppResources.drawable.plan_eating_well);
        planImages.put("vegan", AppResources.drawable.plan_vegan);
        planImages.put("good housekeeping", AppResources.drawable.plan_good_housekeeping);
        planImages.put("allrecipes", AppResources.drawable.plan_all_recipes);
        planImages.put("keto", AppResources.drawable.plan_keto);
        planImages.put("bonus collections", AppResources.drawable.plan_bonus_collections);

        return planImages;
    }

    public static HashMap<String, Integer> getPlanMenuImages() {
        // Uses the same keys as getPlanImages, except that keto is keyed as "4-week keto plan" and
        // "bonus collections" has no entry; lookups for those names return plan_generic unless the
        // other string matches.
        HashMap<String, Integer> planMenuImages = new HashMap<>();

        planMenuImages.put("30 minute meals", AppResources.drawable.plan_30_minute_menu);
        planMenuImages.put("budget friendly", AppResources.drawable.plan_budget_friendly_menu);
        planMenuImages.put("classic", AppResources.drawable.plan_classic_menu);
        planMenuImages.put("clean eating", AppResources.drawable.plan_clean_eating_menu);
        planMenuImages.put("dessert", AppResources.drawable.plan_dessert_menu);
        planMenuImages.put("diabetic", AppResources.drawable.plan_diabetic_menu);
        planMenuImages.put("gluten free", AppResources.drawable.plan_gluten_free_menu);
        planMenuImages.put("gluten free breakfast", AppResources.drawable.plan_paleo_lunch_menu);
        planMenuImages.put("gluten free lunch", AppResources.drawable.plan_paleo_lunch_menu);
        planMenuImages.put("health", AppResources.drawable.plan_health_menu);
        planMenuImages.put("breakfast", AppResources.drawable.plan_breakfast_menu);
        planMenuImages.put("lunch", AppResources.drawable.plan_lunch_menu);
        planMenuImages.put("heart healthy", AppResources.drawable.plan_heart_healthy_menu);
        planMenuImages.put("kid-friendly", AppResources.drawable.plan_kid_friendly_menu);
        planMenuImages.put("low calorie", AppResources.drawable.plan_low_calorie_menu);
        planMenuImages.put("low calorie breakfast", AppResources.drawable.plan_low_calorie_breakfast_menu);
        planMenuImages.put("low calorie lunch", AppResources.drawable.plan_low_calorie_lunch_menu);
        planMenuImages.put("low carb", AppResources.drawable.plan_low_carb_menu);
        planMenuImages.put("low carb breakfast", AppResources.drawable.plan_paleo_breakfast_menu);
        planMenuImages.put("low carb lunch", AppResources.drawable.plan_paleo_lunch_menu);
        planMenuImages.put("low fat", AppResources.drawable.plan_low_fat_menu);
        planMenuImages.put("mediterranean", AppResources.drawable.plan_mediterranean_menu);
        planMenuImages.put("occasions", AppResources.drawable.plan_occasions_menu);
        planMenuImages.put("paleo", AppResources.drawable.plan_paleo_menu);
        planMenuImages.put("paleo breakfast", AppResources.drawable.plan_paleo_breakfast_menu);
        planMenuImages.put("paleo lunch", AppResources.drawable.plan_paleo_lunch_menu);
        planMenuImages.put("paula deen", AppResources.drawable.plan_paul_deen_menu);
        planMenuImages.put("portion control", AppResources.drawable.plan_portion_control_menu);
        planMenuImages.put("quick & healthy", AppResources.drawable.plan_quick_and_healthy_menu);
        planMenuImages.put("simple gourmet", AppResources.drawable.plan_simple_gourmet_menu);
        planMenuImages.put("slow cooker", AppResources.drawable.plan_slow_cooker_menu);
        planMenuImages.put("vegetarian", AppResources.drawable.plan_vegetarian_menu);
        planMenuImages.put("dr. axe", AppResources.drawable.plan_dr_axe_menu);
        planMenuImages.put("dr. axe breakfast", AppResources.drawable.plan_dr_axe_breakfast_menu);
        planMenuImages.put("dr. axe lunch", AppResources.drawable.plan_dr_axe_lunch_menu);
        planMenuImages.put("better homes and gardens", AppResources.drawable.plan_bhg_menu);
        planMenuImages.put("eatingwell", AppResources.drawable.plan_eating_well_menu);
        planMenuImages.put("vegan", AppResources.drawable.plan_vegan_menu);
        planMenuImages.put("good housekeeping", AppResources.drawable.plan_good_housekeeping_menu);
        planMenuImages.put("allrecipes", AppResources.drawable.plan_all_recipes_menu);
        planMenuImages.put("4-week keto plan", AppResources.drawable.plan_keto_menu);

        return planMenuImages;
    }

}
