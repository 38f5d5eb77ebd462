/*
 * Sorts hand-built meals, items and plans with MealComparator, ItemsComparator and
 * PlansTypeComparator, and checks the resulting order of plan types, names and titles. Each input
 * list is given out of order, so the expected order can only come from the comparator.
 */
package com.taltetor.datasource.model.comparator;

import static org.junit.Assert.assertEquals;

import com.taltetor.datasource.model.Item;
import com.taltetor.datasource.model.Meal;
import com.taltetor.datasource.model.Plan;
import com.taltetor.datasource.model.PlanType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The orders of the shopping list's meals and items and of the plan tabs. */
@RunWith(RobolectricTestRunner.class)
public class ComparatorsTest {

    /** ShoppingListTask: dinner-like meals first, then lunch, breakfast, dessert; the plan id plays no part. */
    @Test
    public void mealsSortByPlanType() {
        List<Meal> meals = new ArrayList<>();
        // Dessert alone gets plan id 0 and the others 101, yet it still sorts last.
        for (PlanType type : new PlanType[] {PlanType.Dessert, PlanType.Breakfast, PlanType.Dinner, PlanType.Lunch, PlanType.Occasions}) {
            Meal meal = new Meal();
            meal.setPlanId(type == PlanType.Dessert ? 0 : 101);
            // A meal's plan type is stored as the enum's ordinal.
            meal.setPlanType(type.ordinal());
            meals.add(meal);
        }
        meals.sort(new MealComparator());
        // Occasions follows Dinner, ahead of Lunch.
        assertEquals(List.of(PlanType.Dinner.ordinal(), PlanType.Occasions.ordinal(), PlanType.Lunch.ordinal(),
                PlanType.Breakfast.ordinal(), PlanType.Dessert.ordinal()), meals.stream().map(Meal::getPlanType).collect(Collectors.toList()));
    }

    /** By meal-number string, then name; without meal numbers by name alone. */
    @Test
    public void itemsSortByMealNumbersThenName() {
        // The item without meal numbers sorts first. "1,2" compares as a string, so it falls after
        // "1" and before "2".
        List<Item> items = Arrays.asList(item("1,2", "garlic"), item("2", "beef"), item("1", "lemons"), item("1", "chicken"), item(null, "almonds"));
        items.sort(new ItemsComparator());
        // chicken and lemons share meal number "1" and fall back to ordering by name.
        assertEquals(List.of("almonds", "chicken", "lemons", "garlic", "beef"), items.stream().map(Item::getName).collect(Collectors.toList()));
    }

    /** Plan tabs: dinner-like plans (alphabetical among them), trending and occasions, lunch, breakfast, dessert; bonus last. */
    @Test
    public void plansGroupByTypeThenTitle() {
        List<Plan> plans = new ArrayList<>();
        // Pairs of plan type and title, listed out of the expected order.
        Object[][] rows = {{PlanType.Bonus, "Bonus"}, {PlanType.Occasions, "Occasions"}, {PlanType.Dessert, "Sweets"},
                {PlanType.Breakfast, "Mornings"}, {PlanType.Lunch, "Lunch"}, {PlanType.LowCarbMeal, "Low Carb"}, {PlanType.Dinner, "Classic"}};
        for (Object[] row : rows) {
            Plan plan = new Plan();
            plan.setPlanType(((PlanType) row[0]).ordinal());
            plan.setTitleWithoutSize((String) row[1]);
            plans.add(plan);
        }
        plans.sort(new PlansTypeComparator());
        // Low Carb joins Classic among the dinner-like plans and follows it by title.
        assertEquals(List.of("Classic", "Low Carb", "Occasions", "Lunch", "Mornings", "Sweets", "Bonus"),
                plans.stream().map(Plan::getTitleWithoutSize).collect(Collectors.toList()));
    }

    private static Item item(String mealNumbers, String name) {
        Item item = new Item();
        item.setMealNumbers(mealNumbers);
        item.setName(name);
        return item;
    }
}
