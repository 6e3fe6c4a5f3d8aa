package com.valrotra.validator.validatorapi;

import com.valrotra.verify.utils.Specification;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumSet;

public interface ValidatorInterface {

    /**
     * One result file for the GUI. header is true for error and schema message files and false for
     * formula and table output files. The fields are set only within this package.
     */
    public static class FileSheet {
        String path;
        boolean header;
        public String getPath() {
            return path;
        }
        public boolean isHeader() {
            return header;
        }
        
    }

    /**
     * Validate XML Instance Against XSD Schema
     * 
     * @param property the properties set by the GUI
     * @return the result sheets
     * @throws Exception
     */
    public abstract ArrayList<FileSheet> validateXMLAgainstXSD(GUIProperty property)
            throws Exception;
    
    /**
     * Validates the iXBRL files held in the property. Returns the same kinds of sheets as
     * validateXMLAgainstXSD, but each output sheet comes before its error sheet.
     */
    public abstract ArrayList<FileSheet> validateIXBRL(GUIProperty property)
    throws Exception;
    
    /**
     * Get Error And Warning Files Stream List
     * 
     * @param errorHampers schema error traces and instance error hampers
     * @param specs the specifications to collect errors for
     * @return the error file streams
     * @throws IOException
     */
    public abstract ArrayList<InputStream> getListOfErrorsAndWarningFilesStream(
            ArrayList<Object> errorHampers, EnumSet<Specification> specs) throws IOException;

    /**
     * Get Error And Warning Files Names List
     * 
     * @param errorAndWarningFiles
     * @return the absolute paths of the written files
     * @throws Exception
     */
    public abstract ArrayList<String> getListOfErrorsAndWarningFileNames(
            ArrayList<InputStream> errorAndWarningFiles) throws Exception;

}
