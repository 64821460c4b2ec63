/*
 * Renders a fixed three-category config into SohoStatsView under Robolectric and flattens the
 * container into one string per row. It checks the layout on a phone and, through the sw720dp
 * qualifier, on a tablet. The container alternates a title row and a button row. rows reads each
 * pair and matches every visible title to as many buttons as its layout weight.
 */
package com.evtevia.editions.pages.templates;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evtevia.editions.R;
import com.evtevia.editions.model.SohoCategory;
import com.evtevia.editions.model.SohoCategoryImpl;
import com.evtevia.editions.model.SohoConfig;
import com.evtevia.editions.model.SohoConfigImpl;
import com.evtevia.editions.model.SohoItem;
import com.evtevia.editions.model.SohoItemImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Soho rows: 2 buttons a row on a phone, 4 on a tablet; a category that overflows its row goes
 * on in the next one; every item once; a new config replaces the rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SohoStatsViewTest {

    @Test
    public void phoneRowsHoldTwoButtonsAndAnOverflowingCategoryContinues() {
        // Two buttons a row: A's three items fill row one and spill a3 into row two beside B's
        // single b1, and C fills row three.
        assertEquals(Arrays.asList("A:a1 a2", "A:a3 B:b1", "C:c1 c2"), rows(layout()));
    }

    @Test
    @Config(qualifiers = "sw720dp")
    public void tabletRowsHoldFourButtons() {
        // With four slots, A's three items and B's one share the first row, leaving C alone on the
        // second.
        assertEquals(Arrays.asList("A:a1 a2 a3 B:b1", "C:c1 c2"), rows(layout()));
    }

    private static LinearLayout layout() {
        SohoStatsView view = new SohoStatsView(RuntimeEnvironment.getApplication());
        SohoConfig config = config(category("A", "a1", "a2", "a3"), category("B", "b1"), category("C", "c1", "c2"));
        // Applying the same config twice checks that the second call replaces the rows; appended
        // rows would double the list.
        view.updateSohoConfig(config);
        view.updateSohoConfig(config);
        return view.findViewById(R.id.sohoStatsContainer);
    }

    /**
     * Each row as "title:buttons title:buttons", the buttons of a title being as many as its weight.
     */
    private static List<String> rows(LinearLayout container) {
        List<String> rows = new ArrayList<>();
        // Children come in pairs of a title row and a button row, hence the step of two.
        for (int i = 0; i < container.getChildCount(); i += 2) {
            LinearLayout titles = (LinearLayout) container.getChildAt(i);
            LinearLayout buttons = (LinearLayout) container.getChildAt(i + 1);
            StringBuilder row = new StringBuilder();
            int button = 0;
            // Four title slots at most; hidden ones are skipped.
            for (int id : new int[]{R.id.fl_title_1, R.id.fl_title_2, R.id.fl_title_3, R.id.fl_title_4}) {
                FrameLayout title = titles.findViewById(id);
                if (title.getVisibility() != View.VISIBLE) {
                    continue;
                }
                row.append(row.length() == 0 ? "" : " ").append(((TextView) title.getChildAt(0)).getText()).append(':');
                // A title's weight is the number of buttons it spans. The button counter walks the
                // button row across titles without resetting.
                for (int n = 0; n < ((LinearLayout.LayoutParams) title.getLayoutParams()).weight; n++, button++) {
                    row.append(n == 0 ? "" : " ").append(((TextView) buttons.getChildAt(button)).getText());
                }
            }
            // Every button in the row must belong to some visible title.
            assertEquals(button, buttons.getChildCount());
            rows.add(row.toString());
        }
        return rows;
    }

    private static SohoConfig config(SohoCategory... categories) {
        SohoConfigImpl config = new SohoConfigImpl();
        config.setCategories(Arrays.asList(categories));
        return config;
    }

    /**
     * Items carry only a name; no type or stats URL is set.
     */
    private static SohoCategory category(String title, String... names) {
        List<SohoItem> items = new ArrayList<>();
        for (String name : names) {
            SohoItemImpl item = new SohoItemImpl();
            item.setName(name);
            items.add(item);
        }
        SohoCategoryImpl category = new SohoCategoryImpl();
        category.setTitle(title);
        category.setItems(items);
        return category;
    }
}
