package com.valrotra.validator.validatorapi;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * This Class holds property value set by the front end(GUI).
 */
public class GUIProperty {
    /**
     * Each name is looked up as a Specification value. It must be non-null before either validate
     * call, and duplicate names collapse into one.
     */
    private ArrayList<String> specifications;
    /**
     * Only INSTANCE makes validateXMLAgainstXSD use the instance path. XSD, IXBRL or null all fall
     * through to the XSD path.
     */
    private FileType fileType;
    private String instanceFilePath;
    private String xsdFilePath;
    private String flpType;
    private String flpFilePath;
    /**
     * Skipped when null or empty. The FLP and parameter paths are skipped only when null, so an
     * empty string for those is still passed on.
     */
    private String uriMapPath;
    private String parameterFilePath;
    private boolean preloadTaxonomy;
    private boolean disableSchemaValidation;
    private boolean generateTableLayout;
    /**
     * Read only by validateIXBRL, which needs it non-null. Each file is passed on by its absolute
     * path.
     */
    private List<File> ixbrlFiles;

    

    /**
     * @return the specifications
     */
    @SuppressWarnings("unchecked")
    public ArrayList<String> getSpecifications() {
        // Returns the stored list itself, so later changes by the caller are seen here.
        return specifications;
    }

    /**
     * @param specs Sets Specifications Provided by GUI
     */
    public void setSpecifications(ArrayList<String> specs) {
        // Keeps the caller's list rather than a copy.
        specifications = specs;
    }

    /**
     * @return File Type
     */
    public FileType getFileType() {
        return fileType;
    }

    /**
     * @param fileType the fileType to set
     */
    public void setFileType(FileType fileType) {
        this.fileType = fileType;
    }

    /**
     * @return the instanceFilePath
     */
    public String getInstanceFilePath() {
        return instanceFilePath;
    }

    /**
     * @param instanceFilePath the instanceFilePath to set
     */
    public void setInstanceFilePath(String instanceFilePath) {
        this.instanceFilePath = instanceFilePath;
    }

    /**
     * @return the xsdFilePath
     */
    public String getXsdFilePath() {
        return xsdFilePath;
    }

    /**
     * @param xsdFilePath the xsdFilePath to set
     */
    public void setXsdFilePath(String xsdFilePath) {
        this.xsdFilePath = xsdFilePath;
    }

    /**
     * @return the flpType
     */
    public String getFlpType() {
        return flpType;
    }

    /**
     * @param flpType the flpType to set
     */
    public void setFlpType(String flpType) {
        this.flpType = flpType;
    }

    /**
     * @return the flpFilePath
     */
    public String getFlpFilePath() {
        return flpFilePath;
    }

    /**
     * @param flpFilePath the flpFilePath to set
     */
    public void setFlpFilePath(String flpFilePath) {
        this.flpFilePath = flpFilePath;
    }

    /**
     * @return the uriMapPath
     */
    public String getUriMapPath() {
        return uriMapPath;
    }

    /**
     * @param uriMapPath the uriMapPath to set
     */
    public void setUriMapPath(String uriMapPath) {
        this.uriMapPath = uriMapPath;
    }

    /**
     * @return the parameterFilePath
     */
    public String getParameterFilePath() {
        return parameterFilePath;
    }

    /**
     * @param parameterFilePath the parameterFilePath to set
     */
    public void setParameterFilePath(String parameterFilePath) {
        this.parameterFilePath = parameterFilePath;
    }

    /**
     * @return the preloadTaxonomy
     */
    public boolean isPreloadTaxonomy() {
        return preloadTaxonomy;
    }

    /**
     * @param preloadTaxonomy the preloadTaxonomy to set
     */
    public void setPreloadTaxonomy(boolean preloadTaxonomy) {
        this.preloadTaxonomy = preloadTaxonomy;
    }

    /**
     * @return the disableSchemaValidation
     */
    public boolean isDisableSchemaValidation() {
        return disableSchemaValidation;
    }

    /**
     * @param disableSchemaValidation the disableSchemaValidation to set
     */
    public void setDisableSchemaValidation(boolean disableSchemaValidation) {
        this.disableSchemaValidation = disableSchemaValidation;
    }

    /**
     * @return the generateTableLayout
     */
    public boolean isGenerateTableLayout() {
        return generateTableLayout;
    }

    /**
     * @param generateTableLayout the generateTableLayout to set
     */
    public void setGenerateTableLayout(boolean generateTableLayout) {
        this.generateTableLayout = generateTableLayout;
    }



    /**
     * @return the ixbrlFiles
     */
    public List<File> getIxbrlFiles() {
        return ixbrlFiles;
    }

    /**
     * @param ixbrlFiles the ixbrlFiles to set
     */
    public void setIxbrlFiles(List<File> ixbrlFiles) {
        this.ixbrlFiles = ixbrlFiles;
    }

    
}
