/*
 * Runs validations through a Bushchat object and turns the results into FileSheet entries.
 * Separately, it collects error CSV streams from error traces and copies them to local files.
 * validateXMLAgainstXSD and validateIXBRL each copy GUIProperty settings into a new Bushchat as
 * features and properties, call validate, and then read the per-specification and schema messages
 * into sheets. In those sheets the header flag is true for error files and false for output files.
 * getListOfErrorsAndWarningFilesStream fills the shared fileNames list in step with the streams it
 * opens, and getListOfErrorsAndWarningFileNames must be given those streams next, because it names
 * each written file by position. The err counter is shared by every collection on one instance and
 * is never reset, so names keep growing across calls.
 */
package com.valrotra.validator.validatorapi;

import com.valrotra.bushchat.Bushchat;
import com.valrotra.bushchat.Result;
import com.valrotra.bushchat.transformer.FormulaCsvTOExcel;
import com.valrotra.bushchat.utils.BushchatProperties;
import com.valrotra.bushchat.utils.Feature;
import com.valrotra.bushchat.utils.Property;
import com.valrotra.jCComponents.woods.ErrorTrace;
import com.valrotra.jCComponents.woods.ErrorTraceCvsImpl;
import com.valrotra.verify.engine.ErrorHamper;
import com.valrotra.verify.engine.ErrorHamperImpl;
import com.valrotra.verify.utils.Specification;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * This is the implementation of Validator Interface.
 */
public class ValidatorImpl implements ValidatorInterface {

    /**
     * One logger per instance, named after the runtime class, so a subclass logs under its own
     * name.
     */
    Logger logger = Logger.getLogger(this.getClass());
    /**
     * Names of the collected streams, added in the same order as the streams so that name i
     * belongs to stream i. getListOfErrorsAndWarningFileNames depends on this pairing. Each
     * collection of streams starts a new list.
     */
    private ArrayList<String> fileNames = new ArrayList<String>();
    /**
     * Numbers the collected streams' names, so that each name is a file of its own.
     */
    private int err = 0;

    /**
     * This will return the list of existing schema paths (as file:/// URLs)
     * referenced by an instance document; throws if the file type is not
     * "instance".
     */
    private ArrayList<String> getSchemaPathIfInstance(String filePath,
            String fileType) throws Exception {
        ArrayList<String> pathsSchema = new ArrayList<String>();

        // fileType is matched against the literal "instance" with case-sensitive equals, so any
        // other value, including "INSTANCE", reaches the throw below, and a null fileType fails
        // here with a NullPointerException.
        if (fileType.equals("instance")) {

            File instanceFile = new File(filePath);
            // The instance file's directory is the base for relative references that are not found
            // from the working directory.
            String parent = instanceFile.getParent();

            // Create Instance Parser Object
            XMLInstanceSaxParser parser = new XMLInstanceSaxParser(filePath);
            // The constructor has already parsed the file, so the references are ready here; a
            // parse failure or a document without a schema reference has thrown a RuntimeException
            // before this line.
            ArrayList<String> schemaFilePath = parser.getSchemaRef();
            if (logger.isDebugEnabled()) {
                logger.debug("====>" + schemaFilePath.size());
            }
            // Each reference is tried as given (absolute, or relative to the working directory),
            // then, only if relative, against the instance's directory; a reference found by
            // neither is dropped without any error, so the result can be shorter than
            // schemaFilePath or empty.
            for (int i = 0; i < schemaFilePath.size(); i++) {
                File schemaFile = new File(schemaFilePath.get(i));
                if (!schemaFile.exists()) {
                    if (!schemaFile.isAbsolute()) {
                        // Joined with the platform's separator; the exists check below decides
                        // whether the path is kept.
                        String newSchemaFilePath = parent + File.separator
                                + schemaFile.getPath();
                        if (logger.isDebugEnabled()) {
                            logger.debug("New Path :==" + newSchemaFilePath);
                        }
                        File schema = new File(newSchemaFilePath);
                        if (schema.exists()) {
                            newSchemaFilePath = newSchemaFilePath.replace("\\",
                                    "/");
                            newSchemaFilePath = "file:///" + newSchemaFilePath;
                            pathsSchema.add(newSchemaFilePath);
                        }

                    }
                } else {
                    if (logger.isDebugEnabled()) {
                        logger.debug("New Path ==>" + schemaFile.getPath());
                    }
                    // A relative reference found from the working directory is made absolute,
                    // so that the URL points at the same file.
                    String newSchemaFilePath = schemaFile.getAbsolutePath();
                    newSchemaFilePath = newSchemaFilePath.replace("\\", "/");
                    newSchemaFilePath = "file:///" + newSchemaFilePath;
                    pathsSchema.add(newSchemaFilePath);
                }

            }
            return pathsSchema;

        } else {
            throw new Exception("File Type is not instance document type");
        }
    }

    /**
     * This function is invoked for validation of instance. It will return
     * Stream of Warning and Error Files associated with Instance Specs.
     */
    public ArrayList<InputStream> getListOfErrorsAndWarningFilesStream(
            ArrayList<Object> errorHampers, EnumSet<Specification> specs)
            throws IOException {
        // A fresh list for each call keeps names from an earlier call from shifting the pairing
        // with the streams built here; err is not reset, so numbering continues from the last
        // call.
        fileNames = new ArrayList<String>();
        ArrayList<InputStream> errorAndWarningFiles = new ArrayList<InputStream>();
        for (int i = 0; i < errorHampers.size(); i++) {
            Object error = errorHampers.get(i);
            // Elements are dispatched by runtime type, with schema traces checked first and then
            // error hampers; an element of any other type is skipped and adds neither a stream nor
            // a name.
            if (error instanceof ErrorTraceCvsImpl) {
                populateErrorAndWarningFilesStreamListForSchemaError(
                        errorAndWarningFiles, error);
            } else if (error instanceof ErrorHamper) {
                logger.error("Instance Error...");
                // The element must be an ErrorHamperImpl, since this cast throws
                // ClassCastException for any other ErrorHamper implementation.
                ErrorHamper errorHamper = (ErrorHamperImpl) errorHampers
                        .get(i);
                populateErrorAndWarningFilesStreamListForInstanceError(
                        errorAndWarningFiles, errorHamper, specs);

            }
        }

        if (logger.isDebugEnabled()) {
            logger.debug(" Size of Input Stream Array=========="
                    + errorAndWarningFiles.size());
        }

        // The caller receives open streams; getListOfErrorsAndWarningFileNames closes each one
        // while copying it.
        return errorAndWarningFiles;
    }

    /**
     * Populate ErrorFilesStream List For Schema Error
     */
    private void populateErrorAndWarningFilesStreamListForSchemaError(
            ArrayList<InputStream> errorAndWarningFiles, Object error) {
        if (logger.isDebugEnabled()) {
            logger.debug("Schema Error......");
        }
        // Only the errors file is collected for a schema trace, because the warning step below
        // adds nothing.
        ErrorTraceCvsImpl errorTraceCvsImpl = (ErrorTraceCvsImpl) error;
        addErrorTraceCVSErrorStreamToStreamListForSchema(errorTraceCvsImpl,
                errorAndWarningFiles);
        addErrorTraceCVSWarningStreamToStreamListForSchema(errorTraceCvsImpl,
                errorAndWarningFiles);
    }

    /**
     * add ErrorTraceCSV Error Stream To ErrorFilesStream List For Schema Error
     */
    private void addErrorTraceCVSErrorStreamToStreamListForSchema(
            ErrorTraceCvsImpl errorTraceCvsImpl,
            ArrayList<InputStream> errorAndWarningFiles) {
        try {
            // Any failure opening the errors file, such as a missing file, is caught below, so
            // neither a stream nor a name is added and err does not advance, which keeps names and
            // streams aligned.
            FileInputStream errorSchemaFile = new FileInputStream(errorTraceCvsImpl.getErrors());

            if (null != errorSchemaFile) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Found input stream");

                }
                // Stream and name are added together and err advances after both. With err at 0,
                // the first schema stream is named SCHEMA_ERROR_0 and the count moves to 1.
                errorAndWarningFiles.add(errorSchemaFile);
                // Named SCHEMA_ERROR_ and the next number of this validator's count.
                fileNames.add("SCHEMA_ERROR_" + err);
                err++;
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("File Stream is null for error schema");
                }
            }
        } catch (Exception e) {
            logger.error("Error fetching...getErrors()");
            e.printStackTrace();
        }

    }

    /**
     * Warning streams are not collected for schema errors; does nothing.
     */
    private void addErrorTraceCVSWarningStreamToStreamListForSchema(
            ErrorTraceCvsImpl errorTraceCvsImpl,
            ArrayList<InputStream> errorAndWarningFiles) {
    }

    /**
     * add ErrorTraceCSV Error Stream To ErrorFilesStream List For Instance
     * Errors
     */
    private void addErrorTraceCVSErrorStreamToStreamListForSpecification(
            ErrorTraceCvsImpl errorTraceCvsImpl,
            ArrayList<InputStream> errorAndWarningFiles, Specification spec) {
        try {
            // A failure here, including a null trace, is caught below and adds nothing, so the
            // stream and name lists stay the same length.
            FileInputStream errorFile = new FileInputStream(errorTraceCvsImpl
                    .getErrors());
            if (errorFile != null) {
                // With err at 3 and a spec whose string form is FORMULA, the name becomes
                // FORMULA_ERROR3, with no underscore before the number, unlike the schema name.
                errorAndWarningFiles.add(errorFile);
                // The name is the spec text followed by "_ERROR" and the next number of the count.
                fileNames.add(spec + "_ERROR" + err);
                err++;
            } else {
                logger.debug("File Stream is null for error instance");
            }

        } catch (Exception e) {
            logger.error("Error fetching...getErrors()");
            e.printStackTrace();
        }
    }

    /**
     * Warning streams are not collected for instance errors; does nothing.
     */
    private void addErrorTraceCVSWarningStreamToStreamListForSpecification(
            ErrorTraceCvsImpl errorTraceCvsImpl,
            ArrayList<InputStream> errorAndWarningFiles, Specification spec) {
    }

    /**
     * Populate ErrorFilesStream List For Instance Error
     */
    private void populateErrorAndWarningFilesStreamListForInstanceError(
            ArrayList<InputStream> errorAndWarningFiles,
            ErrorHamper errorHamper, EnumSet<Specification> specs) {
        if (logger.isDebugEnabled()) {
            logger.debug("Instance Error...");
        }
        // The hamper maps each specification to its trace, and specs decides which traces are
        // collected, in EnumSet order, which is the enum's declaration order.
        Map<Specification, ErrorTrace> errorTraces = errorHamper.getHamper();
        for (Specification spec : specs) {
            // A spec with no entry in the map gives null here, and the call below then fails
            // inside its try when reading getErrors, so that spec is logged and skipped; a trace
            // of another class throws ClassCastException at this cast.
            ErrorTraceCvsImpl errorTraceCvsImpl = (ErrorTraceCvsImpl) errorTraces
                    .get(spec);
            addErrorTraceCVSErrorStreamToStreamListForSpecification(
                    errorTraceCvsImpl, errorAndWarningFiles, spec);
            addErrorTraceCVSWarningStreamToStreamListForSpecification(
                    errorTraceCvsImpl, errorAndWarningFiles, spec);
        }

    }

    /**
     * Get a List of Error And Warning File Names from List of Streams
     */
    public ArrayList<String> getListOfErrorsAndWarningFileNames(
            ArrayList<InputStream> fis) throws IOException {
        ArrayList<String> listErrorsAndWarningFileNames = new ArrayList<String>();

        BufferedReader brWarning = null;
        File errorFile = null;
        // Stream i is written to a file named after fileNames.get(i), so fis must be the list from
        // the last getListOfErrorsAndWarningFilesStream call on this instance, in the same order;
        // more streams than names throws IndexOutOfBoundsException.
        for (int i = 0; i < fis.size(); i++) {
            brWarning = new BufferedReader(new InputStreamReader(fis.get(i)));
            // The relative name resolves against the working directory, giving for example
            // SCHEMA_ERROR_0.csv there.
            errorFile = new File(fileNames.get(i) + ".csv");

            // A PrintWriter on a File creates the file or truncates an existing one, so a file
            // with the same name, such as one left by another instance, is overwritten.
            PrintWriter warningPrintWriterOutput = new PrintWriter(errorFile);

            copyFile(brWarning, warningPrintWriterOutput);

            // The absolute path is recorded so the result does not depend on the caller's working
            // directory.
            listErrorsAndWarningFileNames.add(errorFile.getAbsolutePath());
            // copyFile has already closed this reader, and closing a closed BufferedReader again
            // has no effect.
            brWarning.close();

        }
        return listErrorsAndWarningFileNames;
    }

    /**
     * get List of File Name
     */
    public ArrayList<String> getFilesName() {
        // Returns the field itself, which the next stream collection replaces with a new list.
        return fileNames;
    }

    /**
     * Copy InputStream File to BufferWriter
     */
    private void copyFile(BufferedReader inBR, PrintWriter pr)
            throws IOException {

        String buffer = null;
        // readLine strips each line terminator and write appends \n, so CRLF input comes out with
        // \n endings, the last line always ends with a newline, and an empty stream yields an
        // empty file.
        while ((buffer = inBR.readLine()) != null) {
            pr.write(buffer + "\n");

        }

        // Both ends are closed here, so callers must not reuse either one after the call.
        inBR.close();
        pr.flush();
        pr.close();
    }

    /**
     * Close All the Streams Fetched
     */
    @SuppressWarnings({ "unchecked" })
    private void closeStreams(ArrayList<InputStream> streams) {
        Iterator<InputStream> streamItr = streams.iterator();

        // Stops at the first close that throws and replaces its cause with a RuntimeException, so
        // streams after it stay open.
        while (streamItr.hasNext()) {
            try {
                streamItr.next().close();
            } catch (Exception exp) {
                throw new RuntimeException("Error In closing Input Stream");
            }
        }
    }

    /**
     * Prints the chosen settings to standard output, not to the log; the schema-validation,
     * table-layout and iXBRL file settings are not shown.
     */
    private void displayProperties(GUIProperty property) {
        System.out.println("FiLe Type ::" + property.getFileType());
        System.out.println("File Path :: " + property.getInstanceFilePath());
        System.out.println("XSD Path :: " + property.getXsdFilePath());
        System.out.println("FLP Type: " + property.getFlpType());
        System.out.println("FLP Source: " + property.getFlpFilePath());
        System.out.println("URI Mapping: " + property.getUriMapPath());
        System.out.println("Preload Taxonomy: " + property.isPreloadTaxonomy());
        System.out.println("Parameter Source: "
                + property.getParameterFilePath());

        System.out.println(property.getSpecifications());
    }

    /**
     * Builds one Bushchat run from the GUI settings, validates, and returns the sheets from
     * getErrorSheet; every setting has to be applied before validate, because the sheets are read
     * from the same object afterwards.
     */
    public ArrayList<FileSheet> validateXMLAgainstXSD(GUIProperty property)
            throws Exception {
        displayProperties(property);
        
        // Only one of these single-element arrays becomes the input, chosen by the file type
        // below.
        String[] instancePaths = new String[1];
        instancePaths[0] = property.getInstanceFilePath();
        
        String[] schemaPaths = new String[1];
        schemaPaths[0] = property.getXsdFilePath();
        
        

        Bushchat bushchat = new Bushchat();

        // Any value but INSTANCE, including XSD, IXBRL or null, takes the schema branch with the
        // XSD path.
        if (FileType.INSTANCE == property.getFileType()) {
            bushchat.setProperty(Property.input, instancePaths);
            bushchat.setFeature(Feature.x);
        } else {
            bushchat.setProperty(Property.input, schemaPaths);
            bushchat.setFeature(Feature.s);
        }

        // A null specification list throws NullPointerException in getSpecification, and repeated
        // names collapse into one set entry.
        EnumSet<Specification> specifications = getSpecification(property
                .getSpecifications());
        bushchat.setProperty(Property.specification, specifications);
        if(property.isGenerateTableLayout()){
            bushchat.setFeature(Feature.T);
        }
        if(property.isDisableSchemaValidation()){
            bushchat.setFeature(Feature.d);
        }
        if(property.isPreloadTaxonomy()){
            bushchat.setFeature(Feature.p);
        }
        // The URI mapping is skipped when null or empty, while the label policy, its source and
        // the parameter source below are skipped only when null, so an empty string for any of
        // those is passed on.
        if(property.getUriMapPath()!=null &&
                !property.getUriMapPath().equals("")){
            bushchat.setProperty(Property.urimapping, property.getUriMapPath());
        }
        
        if(property.getFlpType()!=null){
            bushchat.setProperty(Property.formulaLabelPolicy, property.getFlpType());
        }
        
        if(property.getFlpFilePath()!=null){
            bushchat.setProperty(Property.formulaLabelPolicySource,property.getFlpFilePath());
        }
        
        if(property.getParameterFilePath()!=null){
            bushchat.setProperty(Property.globalParameterSource, property.getParameterFilePath());
        }
        
        bushchat.validate();
        return getErrorSheet(bushchat);
    }

    /**
     * Follows the same flow as validateXMLAgainstXSD for inline XBRL. Every file in getIxbrlFiles
     * becomes an input by absolute path, no URI mapping is set, and the sheets come from
     * getResultSheetForIXBRL.
     */
    public ArrayList<FileSheet> validateIXBRL(GUIProperty property)
            throws Exception {
        displayProperties(property);
       EnumSet<Specification> specSet =  getSpecification(property.getSpecifications());
          Bushchat bushchat = new Bushchat();
          bushchat.setFeature(Feature.X);
          // getIxbrlFiles must not be null; an empty list gives an empty input array.
          bushchat.setProperty(Property.input,getIXBRLInputs(property.getIxbrlFiles()));
          bushchat.setProperty(Property.specification, specSet);
          
          if(property.isGenerateTableLayout()){
              bushchat.setFeature(Feature.T);
          }
          if(property.isDisableSchemaValidation()){
              bushchat.setFeature(Feature.d);
          }
          if(property.isPreloadTaxonomy()){
              bushchat.setFeature(Feature.p);
          }
      
          if(property.getFlpType()!=null){
              bushchat.setProperty(Property.formulaLabelPolicy, property.getFlpType());
          }
          
          if(property.getFlpFilePath()!=null){
              bushchat.setProperty(Property.formulaLabelPolicySource,property.getFlpFilePath());
          }
          
          if(property.getParameterFilePath()!=null){
              bushchat.setProperty(Property.globalParameterSource, property.getParameterFilePath());
          }
          
          bushchat.validate();
          return getResultSheetForIXBRL(bushchat);
        
    }
    
    /**
     * Turns each specification's trace into an error sheet with header true. For FORMULA and
     * TABLE, when an output path exists, an output sheet with header false follows it. The schema
     * sheet comes last, and sheet order otherwise follows the key order of the map Bushchat
     * returns.
     */
    private ArrayList<FileSheet> getErrorSheet(Bushchat bushchat) throws Exception{
        ArrayList<FileSheet> errSheets = new  ArrayList<FileSheet>();
        FileSheet fs = null;
        Map<Specification,ErrorTrace> map = bushchat.getSpecificationMessages();
        for(Specification spec: map.keySet()){
             fs = new FileSheet();
             // The cast requires the trace's errors value to be a String path; any other type
             // throws ClassCastException.
             fs.path =(String) map.get(spec).getErrors();
             fs.header = true;
             errSheets.add(fs);
             if(Specification.FORMULA == spec){
                 FileSheet fsTemp = null;
                 Object path = map.get(spec).getOutput();
                 if(path !=null){
                     String formulaOut = (String)path;
                     // The formula output path goes through convertToCsv with the configured
                     // reporting delimiter before the same path is listed as a sheet.
                     FormulaCsvTOExcel.convertToCsv(formulaOut,BushchatProperties.getReportingDelimiter());
                     fsTemp = new FileSheet();
                     fsTemp.path = formulaOut;
                     fsTemp.header = false;
                     errSheets.add(fsTemp);
                 }
                
             }else if(Specification.TABLE == spec){
                 FileSheet fsTemp = null;
                 Object path = map.get(spec).getOutput();
                 if(path !=null){
                     fsTemp = new FileSheet();
                     fsTemp.path = (String) path;
                     fsTemp.header = false;
                     errSheets.add(fsTemp);
                 }
                 
             }
            
             
        }
        
        // Schema messages are read only when Feature.d is off; the validate methods turn it on
        // only when isDisableSchemaValidation is true.
        if(!bushchat.getFeature(Feature.d)){
            FileSheet fsn = new FileSheet();
            fsn.header = true;
            fsn.path = (String)bushchat.getSchemaMessages().getErrors();
            errSheets.add(fsn);
        }
        
        return errSheets;
    }
    
    
    
    /**
     * Works like getErrorSheet, but each specification can carry several traces, each giving its
     * own sheets, and every schema trace becomes a separate sheet.
     */
    private ArrayList<FileSheet> getResultSheetForIXBRL(Bushchat bushchat) throws Exception{
        ArrayList<FileSheet> errSheets = new  ArrayList<FileSheet>();
        
        Result result = bushchat.getResult();
        Set<Specification> specSet = result.getSpecifications();
        
        Iterator<Specification> itr = specSet.iterator();
        while(itr.hasNext()){
            Specification spec  = itr.next();
            List<ErrorTrace> specsErrs = result.getSpecificationMessages(spec);
            // Example: two TABLE traces, each with an output, give the sheets output 1, errors 1,
            // output 2, errors 2.
            for(ErrorTrace et :specsErrs){
                FileSheet fs = new FileSheet();
                fs.path = (String)et.getErrors();
                fs.header = true;
                if(Specification.FORMULA == spec){
                    FileSheet fsTemp = null;
                    Object path = et.getOutput();
                    if(path !=null){
                        String formulaOut = (String)path;
                        FormulaCsvTOExcel.convertToCsv(formulaOut,BushchatProperties.getReportingDelimiter());
                        fsTemp = new FileSheet();
                        fsTemp.path = formulaOut;
                        fsTemp.header = false;
                        errSheets.add(fsTemp);
                    }
                   
                }else if(Specification.TABLE == spec){
                    FileSheet fsTemp = null;
                    Object path = et.getOutput();
                    if(path !=null){
                        fsTemp = new FileSheet();
                        fsTemp.path = (String) path;
                        fsTemp.header = false;
                        errSheets.add(fsTemp);
                    }
                    
                }
               
                // The error sheet is added after its output sheet, whereas getErrorSheet lists the
                // error sheet first.
                errSheets.add(fs);
                
                
            }
          
            
        }
        
        
        if(!bushchat.getFeature(Feature.d)){
            List<ErrorTrace> schemaErrs = result.getSchemaMessages();
            for(ErrorTrace et : schemaErrs){
                FileSheet fsn = new FileSheet();
                fsn.header = true;
                fsn.path = (String)et.getErrors();
                errSheets.add(fsn);
            }
        }
        
        
        return errSheets;
        
    }
    
  
    
    
    /**
     * Keeps list order and uses absolute paths, so the inputs do not depend on the working
     * directory; a null list throws NullPointerException.
     */
    private String[] getIXBRLInputs(List<File> fileList){
        String[] inputs  = new String[fileList.size()];
        for(int i=0;i<fileList.size();i++){
            inputs[i] = fileList.get(i).getAbsolutePath();
        }
        return inputs;
    }

    /**
     * Converts GUI names into a set in which repeats collapse; an empty list gives an empty set.
     */
    private EnumSet<Specification> getSpecification(List<String> specList) {
        EnumSet<Specification> specs = EnumSet.noneOf(Specification.class);
        for (int i = 0; i < specList.size(); i++) {

            specs.add(Specification.getSpecification(specList.get(i)));
        }
        return specs;
    }

}
