// Stand-in for the validation engine (not to be had): the values a run is given.
package com.valrotra.bushchat.utils;

public enum Property {
    /** String[] of input paths */
    input,
    /** EnumSet of Specification */
    specification,
    urimapping, formulaLabelPolicy, formulaLabelPolicySource, globalParameterSource
}
