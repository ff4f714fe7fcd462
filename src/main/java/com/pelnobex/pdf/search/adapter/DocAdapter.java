/*
 * Adapts a list of Doc to an AdapterView, one text row per document showing its title. The adapter
 * keeps the list it was given, so changes to that list appear once notifyDataSetChanged is called.
 */
package com.pelnobex.pdf.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnobex.pdf.info.model.Doc;

import java.util.List;

/** Shows each document of the list it is given by its title. */
public class DocAdapter extends BaseAdapter {
    private final Context context;
    private final List<Doc> docs;

    public DocAdapter(Context context, List<Doc> docs) {
        this.context = context;
        this.docs = docs;
    }

    @Override
    public int getCount() {
        return docs.size();
    }

    @Override
    public Doc getItem(int position) {
        return docs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a document when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text reset; the cast holds because every row this
        // adapter creates comes from simple_list_item_1, whose root is a TextView.
        TextView view = (TextView) convertView;
        if (view == null) {
            // With attachToRoot false, parent only supplies layout parameters, and the AdapterView
            // adds the row itself.
            view = (TextView) LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
        }
        view.setText(getItem(position).title);
        return view;
    }
}
