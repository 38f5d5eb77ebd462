/*
 * Checks that every resource id declared in each of three AppResources classes equals the id in
 * the matching R class, and that the linked resources resolve at run time. The first test calls
 * compare for each package pair and adds up the returned counts. compare walks the nested
 * resource-type classes of AppResources, looks up the same-named nested class of R, and asserts
 * that each static int field found on both sides holds the same value. A missing R class or field
 * is skipped, not failed, which is why the total count is checked at the end.
 */
package com.taltetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ids of the three AppResources files are those that aapt gives R, and Robolectric reads them. */
@RunWith(RobolectricTestRunner.class)
public class AppResourcesIdsTest {

    @Test
    public void appResourcesIdsEqualLinkedR() throws Exception {
        // Counts across all three pairs, so a single matched field anywhere is enough to pass the
        // final check.
        int compared = 0;
        compared += compare("com.taltetor.AppResources", "com.taltetor.R");
        compared += compare("com.dorvatia.recipeboxsdk.AppResources", "com.dorvatia.recipeboxsdk.R");
        compared += compare("com.taltetor.ems_grocery_shopping.AppResources", "com.taltetor.ems_grocery_shopping.R");
        // compare skips whatever R lacks, so without this check a run with nothing linked would
        // pass having compared nothing.
        assertTrue("no resource of AppResources is linked yet", compared > 0);
    }

    @Test
    public void linkedResourcesResolveAtRunTime() {
        Context context = RuntimeEnvironment.getApplication();
        // Reads through the Robolectric application's resources, so the id must be one the runtime
        // resource table knows.
        assertEquals("TalteTor", context.getString(AppResources.string.app_name));
        assertEquals(0xFF2E7D32, context.getColor(AppResources.color.colorPrimary));
    }

    /** Compares each field that both classes hold; returns how many matched. */
    private static int compare(String appResources, String r) throws Exception {
        int compared = 0;
        for (Class<?> type : Class.forName(appResources).getDeclaredClasses()) {
            String typeName = type.getSimpleName();
            // Nested styleable classes are passed over whole, so neither their int arrays nor
            // their index ints are compared.
            if (typeName.equals("styleable")) {
                continue;
            }
            Class<?> linked;
            try {
                // Nested classes have binary names with '$', e.g. "com.taltetor.R$string" for the
                // nested string class.
                linked = Class.forName(r + "$" + typeName);
            } catch (ClassNotFoundException e) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                // Only static int fields are compared; instance fields and fields of any other
                // type fall through.
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
                    continue;
                }
                Field other;
                try {
                    // getField sees public fields only, and an absent name is skipped rather than
                    // failed.
                    other = linked.getField(field.getName());
                } catch (NoSuchFieldException e) {
                    continue;
                }
                // getInt(null) reads the static value; the message names the field, e.g.
                // "com.taltetor.AppResources.string.app_name".
                assertEquals(appResources + "." + typeName + "." + field.getName(),
                        field.getInt(null), other.getInt(null));
                compared++;
            }
        }
        return compared;
    }
}
