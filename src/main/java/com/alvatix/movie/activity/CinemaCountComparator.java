/*
 * Orders map entries with String keys and Integer counts: highest count first, equal counts by key
 * in descending order, and one fixed key always last.
 */
package com.alvatix.movie.activity;

import java.util.Comparator;
import java.util.Map;

final class CinemaCountComparator implements Comparator {
    final CinemaListFragment fragment;

    CinemaCountComparator(CinemaListFragment cinemaListFragment) {
        this.fragment = cinemaListFragment;
    }

    @Override
    public final int compare(Object first, Object second) {
        Map.Entry entry = (Map.Entry) first;
        Map.Entry entry2 = (Map.Entry) second;
        int compareTo;
        // An entry with this key sorts after every other entry.
        if (((String) entry.getKey()).equals("\u5176\u4ed6")) {
            compareTo = ((String) entry2.getKey()).equals("\u5176\u4ed6") ? 0 : 1;
        } else if (((String) entry2.getKey()).equals("\u5176\u4ed6")) {
            compareTo = -1;
        } else {
            // The arguments are swapped to sort descending; entries (A,5), (B,5), (C,9) come out
            // as C, B, A, since the tie between A and B falls back to the reversed key comparison.
            compareTo = ((Integer) entry2.getValue()).compareTo((Integer) entry
                    .getValue());
            if (compareTo == 0) {
                compareTo = ((String) entry2.getKey())
                        .compareTo((String) entry.getKey());
            }
        }
        return compareTo;
    }
}
