/*
 * Shows the questions for an item: the constructor puts the current Activity2's subtitle in the
 * search view. retry fetches by the "objectId" argument and hands the result to the view once
 * loading is hidden.
 */
package com.sylano.events.presenters;

import android.os.Bundle;

import com.sylano.events.beans.callback.ObjectCallback;
import com.sylano.events.beans.parse.Activity2;
import com.sylano.events.contracts2.LoadingView;
import com.sylano.events.manager.ParseFacade;
import com.sylano.events.views.SearchView;

import java.util.ArrayList;

public class AttendeeListPresenter implements LoadingView{

    private SearchView listView;
    private Bundle arguments;

    public AttendeeListPresenter(SearchView listView, Bundle arguments) {
        this.listView = listView;
        this.arguments = arguments;
        // The query text comes from the current Activity2, so one must be set before this
        // presenter is built.
        listView.onQueryChanged(Activity2.getCurrent().getSubtitle());
    }

    @Override
    public void retry() {
        listView.showLoading();
        // The fetch is keyed by the "objectId" argument. hideLoading runs before the raw cast
        // result is shown.
        ParseFacade.getInstance().fetchQuestions(arguments.getString("objectId"), new ObjectCallback() {
            @Override
            public void onResult(Object result) {
                listView.hideLoading();
                listView.showResults((ArrayList) result);
            }
        });
    }
}
