/*
 * Callbacks that show Question search results, react to changed query text and toggle loading.
 */
package com.sylano.events.views;

import com.sylano.events.beans.parse.Question;

import java.util.ArrayList;

public interface SearchView {
    void showResults(ArrayList<Question> questions);
    void onQueryChanged(String queryText);
    void showLoading();
    void hideLoading();
}
