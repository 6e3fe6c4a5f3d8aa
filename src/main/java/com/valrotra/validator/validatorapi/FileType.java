/*
 * Lists the input kinds; validateXMLAgainstXSD treats INSTANCE apart from the other two.
 */
package com.valrotra.validator.validatorapi;

public enum FileType {
    INSTANCE, XSD, IXBRL;
}
