package com.pelnobex.pdf.search.api;

import com.pelnobex.pdf.info.model.Doc;

import java.util.ArrayList;
import java.util.List;

/** The search state shared by HomeActivity and SearchFragment. */
public class AppStateM {
    private static final AppStateM instance = new AppStateM();

    public static String searchSortBy = "relevance";

    public String searchText = "";

    /** The adapter holds this very list, so it is filled in place. */
    public final List<Doc> searchResutls = new ArrayList<Doc>();

    public static AppStateM get() {
        return instance;
    }
}
