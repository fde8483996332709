/*
 * Checks the visitors book list against rows put into tb_visitors_book before the activity starts.
 * Rows show the name, the registration number, a shortened date and a sync icon. Remarks expand
 * and collapse through a More/Less toggle, and the toolbar SearchView filters the rows by name. An
 * empty table shows the no-data text instead of the list.
 */
package com.zs.apicon.visitors_book;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.zs.apicon.AppTestCase;
import com.zs.apicon.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class VisitorsBookViewActivityTest extends AppTestCase {

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void listsEveryVisitAndSearchesByName() {
        // sync_status "1" makes the sync icon visible. The second row leaves it unset, and its
        // icon is gone. Its empty remark also hides its More toggle.
        insert("tb_visitors_book", "reg_no", "AB123456", "name", "Asha Nair", "remark", "Wants samples",
                "visited_date", "17/12/2026 09:05:00", "sync_status", "1");
        insert("tb_visitors_book", "reg_no", "CD654321", "name", "Ravi Kumar", "remark", "",
                "visited_date", "18/12/2026 02:40:00");
        VisitorsBookViewActivity view = Robolectric.buildActivity(VisitorsBookViewActivity.class).setup().get();
        RecyclerView list = view.findViewById(R.id.recycler_view);
        assertEquals(View.GONE, view.findViewById(R.id.txt_no_data).getVisibility());
        clickItem(list, 0);

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Asha Nair", text(first, R.id.txt_visitor_name));
        assertEquals("AB123456", text(first, R.id.txt_reg_no));
        // The stored day/month/year time is shown as the day, a short month name and hour:minute,
        // with the year and seconds dropped.
        assertEquals("17 Dec 09:05", text(first, R.id.txt_date));
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_sync_status).getVisibility());
        TextView moreLess = first.findViewById(R.id.txt_more_less);
        assertEquals(View.GONE, first.findViewById(R.id.txt_remark).getVisibility());
        // Each click flips the toggle: the first shows the remark and reads Less, the second hides
        // it again and reads More....
        moreLess.performClick();
        assertEquals("Less", moreLess.getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.txt_remark).getVisibility());
        assertEquals("Wants samples", text(first, R.id.txt_remark));
        moreLess.performClick();
        assertEquals("More...", moreLess.getText().toString());
        assertEquals(View.GONE, first.findViewById(R.id.txt_remark).getVisibility());

        View second = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("18 Dec 02:40", text(second, R.id.txt_date));
        assertEquals(View.GONE, second.findViewById(R.id.img_sync_status).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.txt_more_less).getVisibility());

        // The first row is expanded again before searching. Draining the main looper lets pending
        // UI work finish before the menu's SearchView is read.
        moreLess.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.action_search).getActionView();
        // The uppercase query still matches "Ravi Kumar", so the filter ignores case, and only one
        // row remains.
        search.setQuery("RAVI", false);
        assertEquals(1, list.getAdapter().getItemCount());
        clickItem(list, 0);
        View found = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Ravi Kumar", text(found, R.id.txt_visitor_name));
        // The matching row has an empty remark, so textView28 and the remark both stay gone.
        assertEquals(View.GONE, found.findViewById(R.id.textView28).getVisibility());
        assertEquals(View.GONE, found.findViewById(R.id.txt_remark).getVisibility());
    }

    @Test
    public void emptyBookShowsNoData() {
        // No rows are inserted here, so the book is empty from the start.
        VisitorsBookViewActivity view = Robolectric.buildActivity(VisitorsBookViewActivity.class).setup().get();
        assertEquals(View.VISIBLE, view.findViewById(R.id.txt_no_data).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.recycler_view).getVisibility());
    }
}
