package com.pelnobex.pdf.info.model;

/** A document found by the search: its title and the address it opens at. */
public class Doc {
    public final String title;
    public final String url;

    public Doc(String title, String url) {
        this.title = title;
        this.url = url;
    }
}
