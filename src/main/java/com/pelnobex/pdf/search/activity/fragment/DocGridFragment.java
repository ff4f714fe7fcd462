package com.pelnobex.pdf.search.activity.fragment;

import android.app.Fragment;

import com.pelnobex.pdf.info.model.Doc;

import java.util.List;

/** A fragment showing a grid of documents. */
public abstract class DocGridFragment extends Fragment {

    public abstract List<Doc> getList();

    public abstract void notifyDataSetChanged();
}
