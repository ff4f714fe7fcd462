/*
 * Talks to the search service and to the system viewer. search builds a GET request from the
 * search_url resource, reads the whole response as a JSON array of objects with title and url, and
 * turns each into a Doc; openDoc hands a Doc's url to whatever app handles ACTION_VIEW.
 */
package com.pelnobex.pdf.search.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.pelnobex.pdf.info.R;
import com.pelnobex.pdf.info.model.Doc;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class API {

    /**
     * Asks the search server for the documents matching text, ordered by sortBy. Blocks, so it
     * runs off the UI thread; a failed request gives an empty list.
     */
    public static List<Doc> search(Context c, String text, String sortBy) {
        List<Doc> docs = new ArrayList<Doc>();
        try {
            // Both values are URL-encoded as UTF-8, so "java streams" goes out as q=java+streams
            // and a typed & cannot split the query.
            URL url = new URL(c.getString(R.string.search_url) + "?q=" + URLEncoder.encode(text, "UTF-8")
                    + "&sort=" + URLEncoder.encode(sortBy, "UTF-8"));
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try {
                InputStream in = connection.getInputStream();
                // The "\\A" delimiter matches only at the start of input, so next() returns the
                // whole body as one token; an empty body throws and yields an empty list.
                JSONArray array = new JSONArray(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                for (int i = 0; i < array.length(); i++) {
                    JSONObject o = array.getJSONObject(i);
                    docs.add(new Doc(o.getString("title"), o.getString("url")));
                }
            } finally {
                // Runs even when parsing fails, so the connection is released on every path.
                connection.disconnect();
            }
        } catch (Exception e) {
            Log.e("API", "search failed", e);
            // Drops documents parsed before the failure, so the caller gets either every result or
            // none.
            docs.clear();
        }
        return docs;
    }

    public static void openDoc(Activity a, Doc doc) {
        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(doc.url)));
    }
}
