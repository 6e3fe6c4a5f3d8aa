// Stand-in for the validation engine (not to be had): its report settings.
package com.valrotra.bushchat.utils;

public class BushchatProperties {

    /** The delimiter the engine writes its report files with. */
    public static String getReportingDelimiter() {
        return "|";
    }
}
