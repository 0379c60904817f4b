/*
 * Stand-in for com.squareup.timessquare.a.d, a helper under a shortened name that this app calls from
 * seven places: a(s) tells whether s is null or empty.
 */
package com.squareup.timessquare.a;

public class d {
    public static boolean a(String s) {
        return s == null || s.length() == 0;
    }
}
