// Stand-in for the maker's verify library (not to be had): the error traces of one instance.
package com.valrotra.verify.engine;

import com.valrotra.jCComponents.woods.ErrorTrace;
import com.valrotra.verify.utils.Specification;

import java.util.Map;

public interface ErrorHamper {
    Map<Specification, ErrorTrace> getHamper();
}
