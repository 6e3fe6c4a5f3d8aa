// Stand-in for the maker's component library (not to be had): an ErrorTrace of CSV file paths.
package com.valrotra.jCComponents.woods;

public class ErrorTraceCvsImpl implements ErrorTrace {
    private final String errors;
    private final String output;

    public ErrorTraceCvsImpl(String errors, String output) {
        this.errors = errors;
        this.output = output;
    }

    public String getErrors() {
        return errors;
    }

    public Object getOutput() {
        return output;
    }
}
