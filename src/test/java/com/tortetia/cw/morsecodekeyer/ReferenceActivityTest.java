/*
 * Checks the Morse reference chart activity. Its letter grid must hold 26 items, starting with a
 * and .-, the other two grids must hold codes, and its item comparator must order names with
 * letters first, then digits, then the rest. JUnit makes a new instance for each test, so each
 * test gets a freshly built activity.
 */
package com.tortetia.cw.morsecodekeyer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReferenceActivityTest {

    /**
     * Built and set up in the field initializer, so every test method gets its own activity.
     */
    private final ReferenceActivity chart = Robolectric.buildActivity(ReferenceActivity.class).setup().get();

    private ListAdapter grid(int id) {
        return ((GridView) chart.findViewById(id)).getAdapter();
    }

    @Test
    public void showsThreeGridsOfCodes() {
        ListAdapter letters = grid(IdResources.primaryGrid);
        assertEquals(26, letters.getCount());
        assertEquals("a", ((ReferenceItem) letters.getItem(0)).name);
        assertEquals(".-", ((ReferenceItem) letters.getItem(0)).description);
        // Item index 9 of the secondary grid is expected to carry the code ----.
        assertEquals("----.", ((ReferenceItem) grid(IdResources.secondaryGrid).getItem(9)).description);
        assertTrue(grid(IdResources.tertiaryGrid).getCount() > 10);
    }

    @Test
    public void sorterPutsLettersThenDigitsThenTheRest() {
        List<ReferenceItem> items = new ArrayList<ReferenceItem>();
        // The input is shuffled across all three groups; the expected result keeps / ahead of ?.
        for (String name : new String[] { "?", "7", "b", "1", "a", "/" }) {
            items.add(new ReferenceItem(name, ""));
        }

        // Uses the activity's own comparator field, so the test checks the order the chart
        // actually uses.
        Collections.sort(items, chart.itemComparator);

        List<String> names = new ArrayList<String>();
        for (ReferenceItem item : items) {
            names.add(item.name);
        }
        assertEquals(Arrays.asList("a", "b", "1", "7", "/", "?"), names);
    }
}
