/*
 * Exercises the JSON wrapper in three ways: typed reads, arrays and dotted paths on one menu
 * document; parsing and building event-like objects; and a round trip through a Parcel. MENU is
 * shared by the reading and Parcel tests, so editing it changes what both expect.
 */
package com.taltetor.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON wrapper that every server answer and cloud-sync event passes through. */
@RunWith(RobolectricTestRunner.class)
public class JSONTest {

    /**
     * week_number is a quoted string and meal_numbers holds bare numbers, not objects; the reading
     * test depends on both shapes.
     */
    private static final String MENU = "{\"id\":5011,\"week_number\":\"23\",\"meals\":[{\"id\":50111},{\"id\":50112}],"
            + "\"meal_numbers\":[1,2],\"details\":{\"plan\":{\"id\":101}}}";

    @Test
    public void readsMissingValuesAsDefaultsAndArraysAsNodes() {
        JSON menu = new JSON(MENU);
        assertEquals(5011, menu.getInteger("id"));
        assertEquals("5011", menu.getString("id"));
        assertEquals(23, menu.getInteger("week_number"));
        assertEquals(0, menu.getInteger("absent"));
        assertNull(menu.getString("absent"));
        assertFalse(menu.getBoolean("absent"));
        assertEquals(List.of(50111, 50112), menu.getArray("meals").stream().map(m -> m.getInteger("id")).collect(Collectors.toList()));
        // Each bare number is expected back as a node read under the array's own key; for example,
        // the first element answers getInteger("meal_numbers") with 1.
        assertEquals(List.of(1, 2), menu.getArray("meal_numbers").stream().map(m -> m.getInteger("meal_numbers")).collect(Collectors.toList()));
        assertTrue(menu.getArray("absent").isEmpty());
        assertEquals("101", menu.getStringFromPath("details.plan.id"));
        // A path gives null when a step is missing (menu, or plan at the top level) or when it
        // steps into a value that is not an object (week_number).
        assertNull(menu.getStringFromPath("details.menu.id"));
        assertNull(menu.getStringFromPath("plan.id"));
        assertNull(menu.getStringFromPath("week_number.value"));
    }

    @Test
    public void parsesObjectsAndArraysAndBuildsEvents() {
        // parse accepts only objects, unlike the constructor below, which keeps a top-level array.
        assertNull(JSON.parse("[1,2]"));
        assertNull(JSON.parse("not json"));
        // The argument is a JSON string literal whose content is itself JSON; parseRaw is expected
        // to unwrap it and parse {"id":5011}.
        assertEquals(5011, JSON.parseRaw("\"{\\\"id\\\":5011}\"").getInteger("id"));
        JSON events = new JSON("[{\"action\":\"add\"},{\"action\":\"check\"}]");
        assertTrue(events.isArray());
        assertEquals(List.of("add", "check"), events.toArray().stream().map(e -> e.getString("action")).collect(Collectors.toList()));

        JSON event = new JSON();
        event.put("action", "history");
        // createNode returns the new child, so put writes inside details. Removing action then
        // leaves only that child in the string asserted below.
        event.createNode("details").put("planId", "101");
        event.removeAttribute("action");
        assertEquals("{\"details\":{\"planId\":\"101\"}}", event.toString());

        JSON replayed = new JSON();
        replayed.createNode("details").addChildrenFromString("{\"name\":\"garlic\",\"planId\":\"101\"}");
        assertEquals("garlic", replayed.getStringFromPath("details.name"));
        assertEquals("101", replayed.getStringFromPath("details.planId"));
    }

    /** PlanChoices carries its JSON through a Parcel: what comes back reads as what went in. */
    @Test
    public void survivesAParcel() {
        Parcel parcel = Parcel.obtain();
        new JSON(MENU).writeToParcel(parcel, 0);
        new JSON("{\"title\":\"Grandma's \\\"Sunday\\\" roast\"}").writeToParcel(parcel, 0);
        // Reading starts only after rewinding to 0; CREATOR then returns the objects in the order
        // they were written.
        parcel.setDataPosition(0);
        JSON back = JSON.CREATOR.createFromParcel(parcel);
        JSON titled = JSON.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(5011, back.getInteger("id"));
        assertEquals("101", back.getStringFromPath("details.plan.id"));
        assertEquals("Grandma's \"Sunday\" roast", titled.getString("title"));
    }
}
