/*
 * Shows search results from the shared AppStateM state in a grid, with a progress bar and three
 * sort buttons. onCreateView inflates the layout, starts in the searching state, binds a
 * DocAdapter to the shared result list, and opens a tapped document through API.openDoc. Each sort
 * button stores its key in AppStateM.searchSortBy, leaves itself as the only selected button, and
 * starts HomeActivity with the current search text and that key. Callers switch visibility with
 * stateSearch, stateResults and stateNoResults, and call notifyDataSetChanged after the shared
 * list changes.
 */
package com.pelnobex.pdf.search.activity.fragment;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.pelnobex.pdf.info.R;
import com.pelnobex.pdf.info.model.Doc;
import com.pelnobex.pdf.search.activity.HomeActivity;
import com.pelnobex.pdf.search.adapter.DocAdapter;
import com.pelnobex.pdf.search.api.API;
import com.pelnobex.pdf.search.api.AppStateM;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends DocGridFragment {
    /**
     * Holds the sort buttons so unselectAll can clear them; filled in onCreateView.
     */
    List<View> sortViews = new ArrayList<View>();

    private DocAdapter adapter;
    private GridView list;
    private ProgressBar progressBar;
    private View noResults;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.searh_result, container, false);
        list = (GridView) view.findViewById(R.id.gridView1);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        noResults = view.findViewById(R.id.onResuls);

        // Starts in the searching state until stateResults or stateNoResults changes it.
        progressBar.setVisibility(View.VISIBLE);
        list.setVisibility(View.GONE);
        // The adapter and the click handler both read getList, so a tapped position maps to the
        // same Doc the grid shows.
        adapter = new DocAdapter(getActivity(), getList());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Doc value = getList().get(position);
                API.openDoc(getActivity(), value);
            }

        });

        // The button of the active sort is shown selected when the view is created.
        View onRelevance = view.findViewById(R.id.onRelevance);
        // Selection uses string equality, so any other value in searchSortBy leaves all three
        // buttons unselected.
        onRelevance.setSelected("relevance".equals(AppStateM.searchSortBy));

        View onDate = view.findViewById(R.id.onDate);
        View onViews = view.findViewById(R.id.onViews);
        onDate.setSelected("epoch".equals(AppStateM.searchSortBy));
        onViews.setSelected("views".equals(AppStateM.searchSortBy));

        sortViews.add(onRelevance);
        sortViews.add(onDate);
        sortViews.add(onViews);

        onRelevance.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing every button before selecting the tapped one keeps exactly one shown as
                // selected.
                unselectAll();
                AppStateM.searchSortBy = "relevance";
                v.setSelected(true);
                // A new sort is applied by starting HomeActivity with the text and sort key as
                // extras, not by re-sorting the list here.
                Intent i = new Intent(getActivity(), HomeActivity.class);
                i.putExtra("SEACH_TEXT", AppStateM.get().searchText);
                i.putExtra("SEACH_SORT_BY", "relevance");
                startActivity(i);
            }
        });

        onDate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unselectAll();
                AppStateM.searchSortBy = "epoch";
                v.setSelected(true);
                Intent i = new Intent(getActivity(), HomeActivity.class);
                i.putExtra("SEACH_TEXT", AppStateM.get().searchText);
                i.putExtra("SEACH_SORT_BY", "epoch");
                startActivity(i);
            }
        });

        onViews.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                unselectAll();
                AppStateM.searchSortBy = "views";
                v.setSelected(true);
                Intent i = new Intent(getActivity(), HomeActivity.class);
                i.putExtra("SEACH_TEXT", AppStateM.get().searchText);
                i.putExtra("SEACH_SORT_BY", "views");
                startActivity(i);

            }
        });

        // Refreshes the adapter and queues the scroll once on creation.
        notifyDataSetChanged();
        return view;
    }

    /**
     * Besides clearing the sort buttons, also queues a scroll of the grid to position 1.
     */
    public void unselectAll() {
        all(new Function() {
            @Override
            public void update(View view) {
                view.setSelected(false);
            }
        }, sortViews);
        // Posting runs the scroll later on the grid's message queue; smoothScrollToPosition is
        // only called from FROYO on, while setSelection runs on every version.
        list.post(new Runnable() {
            @TargetApi(Build.VERSION_CODES.FROYO)
            @Override
            public void run() {
                list.setSelection(1);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    list.smoothScrollToPosition(1);
                }
            }
        });
    }

    /**
     * Callback that all applies to each view in a list.
     */
    interface Function {
        public void update(View view);
    }

    public void all(Function f, List<View> views) {
        for (View view : views) {
            f.update(view);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // list is null until onCreateView runs, so calls before then do nothing.
        if (list != null) {
            list.post(new Runnable() {
                @TargetApi(Build.VERSION_CODES.FROYO)
                @Override
                public void run() {
                    list.setSelection(1);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                        list.smoothScrollToPosition(1);
                    }
                }
            });
            // The adapter refresh happens at once, while the scroll queued above runs afterwards.
            adapter.notifyDataSetChanged();
        }
    }

    public void stateSearch() {
        // Checks only progressBar; list is assigned in the same onCreateView pass.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            list.setVisibility(View.GONE);
        }
    }

    public void stateResults() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (list != null) {
            list.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides both views; the noResults view is not touched here and is exposed through
     * getNoResults.
     */
    public void stateNoResults() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
            list.setVisibility(View.GONE);
        }
    }

    @Override
    public List<Doc> getList() {
        // Returns the shared result list itself, so changes to it reach the grid after
        // notifyDataSetChanged.
        return AppStateM.get().searchResutls;
    }

    public View getNoResults() {
        return noResults;
    }

}
