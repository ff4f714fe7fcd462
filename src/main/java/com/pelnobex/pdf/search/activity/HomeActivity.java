/*
 * Loads the search text and sort key from the launching intent into the process-wide AppStateM,
 * then fills the search field with the text. It runs API.search on a background thread and hands
 * the list back to the UI thread, where showResults switches SearchFragment's state. Submitting
 * the field does not search in place: it starts a new HomeActivity carrying the typed text and the
 * current sort.
 */
package com.pelnobex.pdf.search.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.pelnobex.pdf.info.R;
import com.pelnobex.pdf.info.model.Doc;
import com.pelnobex.pdf.search.activity.fragment.SearchFragment;
import com.pelnobex.pdf.search.api.API;
import com.pelnobex.pdf.search.api.AppStateM;

import java.util.List;

/**
 * The launcher. Searches for the SEACH_TEXT extra, ordered by SEACH_SORT_BY, and shows the
 * results in SearchFragment; the search field starts it again with the typed text.
 */
public class HomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra keeps whatever AppStateM already holds, so a launch without extras
        // repeats the previous search, or searches "" by "relevance" on first use.
        if (intent.hasExtra("SEACH_TEXT")) {
            AppStateM.get().searchText = intent.getStringExtra("SEACH_TEXT");
        }
        if (intent.hasExtra("SEACH_SORT_BY")) {
            AppStateM.searchSortBy = intent.getStringExtra("SEACH_SORT_BY");
        }
        // The sort is known before the layout creates SearchFragment's view, which shows it selected.
        setContentView(R.layout.home);
        // Copied into finals so the background thread searches with the values read here, even if
        // AppStateM changes before it runs.
        final String text = AppStateM.get().searchText;
        final String sortBy = AppStateM.searchSortBy;

        EditText searchField = (EditText) findViewById(R.id.searchField);
        searchField.setText(text);
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false for any other action leaves it unconsumed, so the field's
                // default handling still runs.
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                Intent i = new Intent(HomeActivity.this, HomeActivity.class);
                i.putExtra("SEACH_TEXT", v.getText().toString());
                // Read from AppStateM at submit time, not the sortBy captured above, so a sort
                // chosen since launch is carried over.
                i.putExtra("SEACH_SORT_BY", AppStateM.searchSortBy);
                startActivity(i);
                return true;
            }
        });

        // API.search blocks on the network, and views may only be touched on the UI thread, hence
        // the hop back through runOnUiThread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<Doc> docs = API.search(HomeActivity.this, text, sortBy);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResults(docs);
                    }
                });
            }
        }).start();
    }

    private void showResults(List<Doc> docs) {
        SearchFragment fragment = (SearchFragment) getFragmentManager().findFragmentById(R.id.searchFragment);
        List<Doc> results = AppStateM.get().searchResutls;
        // Cleared and refilled rather than replaced, so anything already holding this list sees
        // the new results and none of the old.
        results.clear();
        results.addAll(docs);
        // A failed request also lands here, because API.search returns an empty list on any error.
        if (results.isEmpty()) {
            fragment.stateNoResults();
            fragment.getNoResults().setVisibility(View.VISIBLE);
        } else {
            fragment.stateResults();
        }
        fragment.notifyDataSetChanged();
    }
}
