/*
 * Plain stand-in for TalkingData's ad tracking SDK (com.tendcloud.appcpa, a vendor jar no registry
 * serves): custom events go to TalkingData's servers, which are not here, so they go nowhere.
 */
package com.tendcloud.appcpa;

public class TalkingDataAppCpa {
    public static void onCustEvent1() {
    }

    public static void onCustEvent6() {
    }
}
