// Stand-in for the validation engine (not to be had): the switches a run is given.
package com.valrotra.bushchat.utils;

public enum Feature {
    /** validate an instance */
    x,
    /** validate a schema */
    s,
    /** validate iXBRL documents */
    X,
    /** write table layout output */
    T,
    /** skip schema validation */
    d,
    /** preload taxonomy */
    p
}
