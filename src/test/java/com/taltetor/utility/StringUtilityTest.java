/*
 * Pins the display output of StringUtility for quantities, fraction text, capitalisation and
 * comparison, and checks that OrderComparator sorts ascending by getOrder.
 */
package com.taltetor.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.taltetor.datasource.model.Order;
import com.taltetor.datasource.model.comparator.OrderComparator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

/** Quantities, fractions and names as the recipe and list screens show them. */
public class StringUtilityTest {

    @Test
    public void quantitiesShowWholeNumbersAndFractionGlyphs() {
        assertEquals("3", StringUtility.buildQuantityString(3.0));
        // The whole part and the glyph are separated by a space; below 1 the glyph stands alone,
        // so 0.25 gives ¼.
        assertEquals("1 \u00BD", StringUtility.buildQuantityString(1.5));
        assertEquals("\u00BC", StringUtility.buildQuantityString(0.25));
        // 2.666 is expected to map to the ⅔ glyph, so the match to a fraction is approximate.
        assertEquals("2 \u2154", StringUtility.buildQuantityString(2.666));
        assertEquals("\u2154", StringUtility.buildQuantityString(2.0 / 3));
    }

    @Test
    public void fractionsInTextAreCompacted() {
        // Unlike buildQuantityString's output, the compacted form has no space between the whole
        // number and the glyph.
        assertEquals("1\u00BD cups", StringUtility.compactFractions("1 1/2 cups"));
        assertEquals("\u00BE tsp", StringUtility.compactFractions("3/4 tsp"));
    }

    @Test
    public void wordsAreCapitalisedAndCompared() {
        assertEquals("Green Beans", StringUtility.capitalizeFirstLetter(" green  beans"));
        // The literal text "null" is expected to compare as unequal, even to itself.
        assertFalse(StringUtility.compareString("null", "null"));
        assertTrue(StringUtility.compareString("kale", "kale"));
    }

    @Test
    public void ordersSortAscending() {
        List<Order> orders = new ArrayList<>();
        for (int value : new int[] {3, 1, 2}) {
            // Order is implemented inline; each element keeps its own order field, and they are
            // added as 3, 1, 2.
            orders.add(new Order() {
                private int order = value;

                @Override
                public int getOrder() {
                    return order;
                }

                @Override
                public void setOrder(int order) {
                    this.order = order;
                }
            });
        }
        orders.sort(new OrderComparator());
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(orders.get(0).getOrder(), orders.get(1).getOrder(), orders.get(2).getOrder()));
    }
}
