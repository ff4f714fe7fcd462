/*
 * Robolectric tests of the search screen against a local HTTP server started once for the class.
 * Each test launches HomeActivity with search extras, waits until the background search has
 * answered, then checks the grid, the no-results view, the sort buttons and the intents the
 * activity starts. Expected titles and their order come from the server's catalogue, so different
 * orders under "views", "epoch" and "relevance" show that the sort key reached the server.
 */
package com.pelnobex.pdf.search.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pelnobex.pdf.info.R;
import com.pelnobex.pdf.search.activity.fragment.SearchFragment;

import com.sun.net.httpserver.HttpServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import search.SearchServer;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Static because it is shared by every test of the class.
     */
    private static HttpServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = SearchServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // A delay of 0 stops the server without waiting for exchanges still in progress.
        server.stop(0);
    }

    private static HomeActivity search(String text, String sortBy) throws InterruptedException {
        return start(new Intent().putExtra("SEACH_TEXT", text).putExtra("SEACH_SORT_BY", sortBy));
    }

    /** Starts HomeActivity and waits until the search has answered. */
    private static HomeActivity start(Intent intent) throws InterruptedException {
        // setup() takes the activity through creation and resume, which starts the search thread.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        View progress = activity.findViewById(R.id.progressBar1);
        // Polls at most 200 times, 25 ms each, about five seconds; idle() runs the task posted by
        // runOnUiThread on the paused main looper, which hides the progress bar. On timeout it
        // returns anyway and the assertions fail.
        for (int i = 0; i < 200 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String title(GridView grid, int position) {
        // A null convertView makes the adapter build a fresh row, so the title comes from the
        // list, not from a displayed view.
        return ((TextView) grid.getAdapter().getView(position, null, grid)).getText().toString();
    }

    @Test
    public void searchShowsMatchesInSortOrderAndFieldSearchesTypedText() throws Exception {
        HomeActivity activity = search("java", "views");
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        // Under "views" the three matches come in an order that differs from the "epoch" order
        // checked in the sort test.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("Java Tips", title(grid, 0));
        assertEquals("Learning Java", title(grid, 1));
        assertEquals("Java to Java: Java Streams", title(grid, 2));

        EditText field = (EditText) activity.findViewById(R.id.searchField);
        field.setText("python");
        // Only the search action fires the listener, which records a new HomeActivity intent with
        // the typed text and the sort this activity was launched with.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Robolectric only records started intents; no second activity runs here.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("python", next.getStringExtra("SEACH_TEXT"));
        assertEquals("views", next.getStringExtra("SEACH_SORT_BY"));
    }

    @Test
    public void noMatchShowsNoResultsView() throws Exception {
        HomeActivity activity = search("zzz", "relevance");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onResuls).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gridView1).getVisibility());
    }

    @Test
    public void noResultsBeforeTheFragmentViewExistsDoesNotThrow() {
        // The fragment is never attached, so it has no view; the test passes as long as nothing
        // throws.
        new SearchFragment().stateNoResults();
    }

    @Test
    public void sortButtonIsSelectedAndSearchesAgainByItsKey() throws Exception {
        HomeActivity activity = search("java", "relevance");
        View onDate = activity.findViewById(R.id.onDate);
        // Clicking the date button must select it, deselect relevance, and relaunch the same text
        // with the sort key "epoch".
        onDate.performClick();
        assertTrue(onDate.isSelected());
        assertFalse(activity.findViewById(R.id.onRelevance).isSelected());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("java", next.getStringExtra("SEACH_TEXT"));
        assertEquals("epoch", next.getStringExtra("SEACH_SORT_BY"));

        // Launching the recorded intent runs a real second search, whose order must follow the
        // epoch column.
        GridView grid = (GridView) start(next).findViewById(R.id.gridView1);
        assertEquals("Java Tips", title(grid, 0));
        assertEquals("Java to Java: Java Streams", title(grid, 1));
        assertEquals("Learning Java", title(grid, 2));
    }

    @Test
    public void tappingResultOpensItsAddress() throws Exception {
        HomeActivity activity = search("java", "relevance");
        GridView grid = (GridView) activity.findViewById(R.id.gridView1);
        // Under relevance, "Java to Java: Java Streams" contains "java" three times, so it is
        // first, and its address is expected in the view intent.
        grid.performItemClick(null, 0, 0);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/docs/java-streams.pdf", view.getDataString());
    }
}
