// Stand-in for the maker's verify library (not to be had): an ErrorHamper over a given map.
package com.valrotra.verify.engine;

import com.valrotra.jCComponents.woods.ErrorTrace;
import com.valrotra.verify.utils.Specification;

import java.util.Map;

public class ErrorHamperImpl implements ErrorHamper {
    private final Map<Specification, ErrorTrace> hamper;

    public ErrorHamperImpl(Map<Specification, ErrorTrace> hamper) {
        this.hamper = hamper;
    }

    public Map<Specification, ErrorTrace> getHamper() {
        return hamper;
    }
}
