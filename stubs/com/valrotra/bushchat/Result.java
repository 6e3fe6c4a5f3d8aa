// Stand-in for the validation engine (not to be had): the traces of one run, one per input.
package com.valrotra.bushchat;

import com.valrotra.jCComponents.woods.ErrorTrace;
import com.valrotra.verify.utils.Specification;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class Result {
    private final Map<Specification, List<ErrorTrace>> specificationMessages;
    private final List<ErrorTrace> schemaMessages;

    Result(Map<Specification, List<ErrorTrace>> specificationMessages,
            List<ErrorTrace> schemaMessages) {
        this.specificationMessages = specificationMessages;
        this.schemaMessages = schemaMessages;
    }

    public Set<Specification> getSpecifications() {
        return specificationMessages.keySet();
    }

    public List<ErrorTrace> getSpecificationMessages(Specification spec) {
        return specificationMessages.get(spec);
    }

    public List<ErrorTrace> getSchemaMessages() {
        return schemaMessages;
    }
}
