package com.teldevik.merchantapplication.events;

/**
 * Posted by the search screen with the query the list is to be filtered by.
 */
public class SearchEvent {
    private String query;

    public SearchEvent(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }
}
