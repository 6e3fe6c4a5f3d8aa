// Stand-in for the maker's verify library (not to be had): the specifications the engine checks.
package com.valrotra.verify.utils;

public enum Specification {
    XBRL, DIMENSION, FORMULA, TABLE, USGAAP, EXT_ENUMERATION, FRIS, FRTA, IXBRL;

    /**
     * The constant whose name is the text with its spaces read as underscores, or null.
     */
    public static Specification getSpecification(String text) {
        String name = text.replace(' ', '_');
        for (Specification spec : values()) {
            if (spec.name().equals(name)) {
                return spec;
            }
        }
        return null;
    }
}
