// Stand-in for the maker's component library (not to be had): where one check left its files.
package com.valrotra.jCComponents.woods;

public interface ErrorTrace {
    /** The path of the CSV message file. */
    Object getErrors();

    /** The path of the output file, or null. */
    Object getOutput();
}
