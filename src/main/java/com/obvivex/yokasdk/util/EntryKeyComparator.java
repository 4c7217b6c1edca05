/*
 * Orders map entries by their string keys using String.compareTo, which is case-sensitive, so "B"
 * sorts before "a". Arguments that are not Map.Entry objects fail the cast with
 * ClassCastException.
 */
package com.obvivex.yokasdk.util;

import java.util.Comparator;
import java.util.Map;

final class EntryKeyComparator implements Comparator {

    @SuppressWarnings("unchecked")
    public int compareByKey(Map.Entry<String, String> lhs, Map.Entry<String, String> rhs) {
        return lhs.getKey().compareTo(rhs.getKey());
    }

    @SuppressWarnings("unchecked")
    @Override
    public int compare(Object lhs, Object rhs) {
        Map.Entry<String, String> left = (Map.Entry<String, String>)lhs;
        Map.Entry<String, String> right = (Map.Entry<String, String>)rhs;
        return compareByKey(left, right);
    }

}
