/*
 * A JavaFX controller that gathers validation settings from a form, checks them, and passes them
 * to ValidatorImpl. The chooser handlers set in initialize store the picked instance, schema,
 * inline, policy and parameter files in fields. validate reads those fields along with the
 * specification check boxes, the policy radio buttons, the URI map text and the option boxes. When
 * every check passes, it builds a GUIProperty and calls runValidationRule, which writes the
 * returned sheets to an .xls workbook and shows a button that opens it. initialize must run first,
 * because it loads the message bundle that every label update uses.
 */
package com.valrotra.validator.ui.home;

import com.valrotra.jCComponents.util.URLHandler;
import com.valrotra.validator.ui.utility.FXOptionPane;
import com.valrotra.validator.ui.utility.PoiWorkBookXLSHelper;
import com.valrotra.validator.validatorapi.FileType;
import com.valrotra.validator.validatorapi.GUIProperty;
import com.valrotra.validator.validatorapi.ValidatorImpl;
import com.valrotra.validator.validatorapi.ValidatorInterface;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ProgressBar;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.ToggleGroup;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

import org.apache.log4j.Logger;

public class HomeController implements Initializable {

    /**
     * Keyed to the runtime class, so a subclass logs under its own name.
     */
    Logger logger = Logger.getLogger(this.getClass());

    @FXML
    private Label beforeValidateError;
    /**
     * Parent folder of the last instance file picked; the instance chooser opens there next time.
     * It stays null until a pick succeeds.
     */
    File prevInstanceFolder = null;
    /**
     * Same as prevInstanceFolder, but for the schema chooser; the inline branch neither reads nor
     * updates it.
     */
    File prevSchemaFolder = null;
    @FXML
    private Button clear_cache;
    @FXML
    private RadioButton instance;
    @FXML
    private RadioButton xsd;
    @FXML
    private RadioButton ixbrl;
    @FXML
    private Label selectInstanceLabel;
    @FXML
    private Button selectFile;
    @FXML
    private Label selectType;
    @FXML
    private Label selectSpec;
    @FXML
    private Label fileStatus;
    @FXML
    private Label schemaFileStatus;
    @FXML
    private Label selectSchemaLabel;
    @FXML
    private Button selectSchemaButton;
    @FXML
    private ScrollPane linksPane;
    /**
     * Filled only by addSpecification with CheckBox nodes; addCheckBoxSelectedSpecificationToList
     * casts every child, so any other node type added here would throw ClassCastException.
     */
    @FXML
    private VBox specs;
    /**
     * Second column of specification boxes, read after specs, so those names follow the first
     * column's names in the list.
     */
    @FXML
    private VBox specs2;

    @FXML
    private Button validate;

    /**
     * Set by the selectFile handler and cleared by onInstanceSelect; a cancelled dialog also sets
     * it to null.
     */
    private File instanceFile;
    private File schemaFile;
    /**
     * Files from the multiple-file chooser in inline mode; null until a pick succeeds or after a
     * cancel, and validate treats null as not selected.
     */
    private List<File> ixbrlFilesForValidation = null;
    /**
     * Loaded by initialiseGUIForSpecificLanguage; each getString on it before initialize has run
     * would throw NullPointerException.
     */
    private ResourceBundle messageBundle;

    @FXML
    private RadioButton flpNone;
    @FXML
    private RadioButton flpWhitelist;
    @FXML
    private RadioButton flpBlacklist;
    @FXML
    private Button flpFileButton;
    /**
     * Policy source file; validate sets it to null when the none option is selected, so a file
     * picked earlier is not sent with it.
     */
    private File flpFile;
    @FXML
    private Label flpSourceLabel;

    @FXML
    private TextArea uriMapLoc;
    @FXML
    private Label uriMapLabel;
    /**
     * Written only when validate accepts a location, so it holds the last accepted string; it
     * starts empty and is what the property receives.
     */
    private String uriMapValue="";
    @FXML
    private CheckBox preloadTaxonomy;
    @FXML
    private CheckBox disableSchemaValidation;
    @FXML
    private CheckBox generateTableLayout;
    @FXML
    private Button paramFileButton;
    /**
     * Optional parameter file; when null, the property receives a null path.
     */
    private File paramFile;
    @FXML
    private Label paramSourceLabel;

    /**
     * Shows both pickers and clears both file fields, so a file picked in another mode is not
     * reused.
     */
    @FXML
    private void onInstanceSelect(ActionEvent event) {
        selectSchemaButton.setVisible(true);
        selectSchemaLabel.setVisible(true);
        selectFile.setVisible(true);
        selectInstanceLabel.setVisible(true);
        schemaFileStatus.setText("");
        selectSchemaLabel.setText(messageBundle.getString("homepage.select_schema_label"));
        instanceFile = null;
        schemaFile = null;
        if (logger.isDebugEnabled()) {
            logger.debug("on Instance Select Clicked...");
        }
    }


    /**
     * Hides the instance picker but keeps instanceFile and schemaFile as they are; validate in
     * this mode checks only schemaFile.
     */
    @FXML
    private void onSchemaSelect(ActionEvent event) {
        selectFile.setVisible(false);
        selectInstanceLabel.setVisible(false);
        selectSchemaButton.setVisible(true);
        selectSchemaLabel.setVisible(true);
        fileStatus.setText("");
        selectSchemaLabel.setText(messageBundle.getString("homepage.select_schema_label"));
        if (logger.isDebugEnabled()) {
            logger.debug("on Schema Select Clicked...");
        }
    }

    /**
     * Inline mode reuses the schema button, whose handler branches on ixbrl.isSelected(); only its
     * label text changes here.
     */
    @FXML
    private void onIXBRLSelect(ActionEvent event) {
        selectFile.setVisible(false);
        selectInstanceLabel.setVisible(false);
        selectSchemaLabel.setText(messageBundle.getString("homepage.select_ixbrl_label"));
        if (logger.isDebugEnabled()) {
            logger.debug("on IXBRL Select Clicked...");
        }
    }

    @FXML
    private void addSchemaToList() {
    }


    private void validateIXBRL(){

    }



    /**
     * Method responsible for making validation request
     */
    private void validate() {
        // Every check below runs even after one fails, so all missing inputs are marked red in one
        // pass. allOk gates the call to the validator.
        ArrayList<String> specifications = new ArrayList<>();
        boolean allOk = true;
        FileType fileType = null;
        String filePath = null;
        String xsdFilePath = null;
        boolean isInstance = instance.isSelected();
        boolean isXSD = xsd.isSelected();
        boolean isIXBRL = ixbrl.isSelected();

        //Getting the list of elements having selected specification
        List<Node> chkboxs = specs.getChildren();
        // Specs is read before specs2, so names appear in on-screen order, for example XBRL,
        // DIMENSION, then USGAAP.
        addCheckBoxSelectedSpecificationToList(chkboxs, specifications);

        //Getting the list of elements having selected specification
        chkboxs = specs2.getChildren();
        addCheckBoxSelectedSpecificationToList(chkboxs, specifications);

        /* Before processing validation, ensure that all the required input is provided.
           */
        //ensure that atleast one specification is selected or not

        if (specifications.size() == 0 && !ixbrl.isSelected()) {
            // Reached only when no box is ticked outside inline mode; inline mode needs no box
            // because runValidationRule adds IXBRL itself.
            showMissingSpecificationMessage();
            allOk = false;
        } else {
            // filePath is filled only on this branch; when the specification check fails it stays
            // null, but allOk is already false.
            if (instanceFile != null) {
                filePath = instanceFile.getAbsolutePath();
                selectSpec.setText("");
            }
        }

        // The schema path is passed in every mode that has a schema picked, including instance
        // mode, where it may be null.
        if (schemaFile != null) {
            xsdFilePath = schemaFile.getAbsolutePath();
        } else {
            xsdFilePath = null;
        }

        //If FLP type is selected but FLP source file is not selected
        if (flpWhitelist.isSelected() || flpBlacklist.isSelected()) {
            // A whitelist or blacklist policy needs a source file. The missing-file text goes into
            // the source label rather than a separate status label.
            if (flpFile == null) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Select source file for formula label policy");
                }
                flpSourceLabel.setText(messageBundle.getString("homepage.select_flp_button"));
                flpSourceLabel.setTextFill(Color.RED);
                allOk = false;
            }
        } else {
            // With the none option, the label is cleared and any earlier file is dropped, so the
            // validator receives a null policy path.
            flpSourceLabel.setText("");
            flpFile = null;
        }


        /*
        * Convert the URI mapping location provided by the user to a URI and
        * accept it only if it points to an existing absolute directory.
         */

        String uriMapText = uriMapLoc.getText().trim();
        // Blank or whitespace-only text skips the mapping check, and the property receives
        // whatever uriMapValue already holds.
        if (!uriMapText.equals("")) {
            try {
                // URLHandler turns the text into a URI; only URISyntaxException from this step is
                // handled in the catch below.
                URI uriMap = URLHandler.uriHandler(uriMapText);
                File f = new File(uriMap);
                // Only an existing absolute directory passes. A path to a regular file or a
                // relative path fails and sets allOk to false.
                if (f.isAbsolute() && f.isDirectory() && f.exists()) {
                    uriMapValue= uriMap.toString();
                    uriMapLabel.setText("");
                }else{
                    uriMapLabel.setText(messageBundle.getString("homepage.uriMapText"));
                    uriMapLabel.setTextFill(Color.RED);
                    beforeValidateError.setText("URI Mapping location is invalid: " + uriMapText);
                    beforeValidateError.setTextFill(Color.RED);
                    allOk = false;
                }

            } catch (URISyntaxException e) {
                uriMapLabel.setText(messageBundle.getString("homepage.uriMapText"));
                uriMapLabel.setTextFill(Color.RED);
                beforeValidateError.setText("URI Mapping location is invalid: " + uriMapText);
                beforeValidateError.setTextFill(Color.RED);
                allOk = false;
                e.printStackTrace();
            }

        }

        // The toggle group lets only one mode be on; inline is tested first, then instance, and
        // anything else is treated as XSD.
        if (isIXBRL) {
            fileType = FileType.IXBRL;
        } else if (isInstance) {
            fileType = FileType.INSTANCE;
        } else {
            fileType = FileType.XSD;
        }
        selectType.setText("");

        // Each mode needs its own input: the inline list, the instance file, or the schema file.
        // Only the message for the missing one is shown.
        if (isIXBRL) {
            if (ixbrlFilesForValidation == null) {
                showMissingSchemaFileMessage();
                allOk = false;
            }
        } else {
            // Instance mode needs the instance file and XSD mode the schema file; an instance file
            // picked earlier does not stand in for the schema.
            if (isInstance && instanceFile == null) {
                showMissingInstanceFileMessage();
                allOk = false;
            } else if (!isInstance && schemaFile == null) {
                showMissingSchemaFileMessage();
                allOk = false;
            } else {
                fileStatus.setText("");
            }
        }

        // The GUIProperty is built only when every check above passed. The labels are cleared
        // first so old red messages disappear.
        if (allOk) {
            schemaFileStatus.setText("");
            // toString of a File gives its path as constructed; no file gives a null path rather
            // than an empty string.
            String flpFileLocation = (flpFile == null ? null : flpFile.toString());
            String paramFileLocation = (paramFile == null ? null : paramFile.toString());
            beforeValidateError.setText("");
            GUIProperty property = new GUIProperty();
            property.setSpecifications(specifications);
            property.setFileType(fileType);
            property.setInstanceFilePath(filePath);
            property.setXsdFilePath(xsdFilePath);
            property.setFlpType(getFLPType());
            property.setFlpFilePath(flpFileLocation);
            property.setPreloadTaxonomy(preloadTaxonomy.isSelected());
            property.setDisableSchemaValidation(disableSchemaValidation.isSelected());
            property.setGenerateTableLayout(generateTableLayout.isSelected());
            property.setParameterFilePath(paramFileLocation);
            property.setUriMapPath(uriMapValue);
            runValidationRule(property);

        }

    }

    //Returns which flp type is selected
    private String getFLPType() {
        // Returns the label text of the selected policy radio button, or null if none of the three
        // is selected.
        if (flpNone.isSelected()) {
            return flpNone.getText();
        }
        if (flpWhitelist.isSelected()) {
            return flpWhitelist.getText();
        }
        if (flpBlacklist.isSelected()) {
            return flpBlacklist.getText();
        }
        return null;
    }

    //Returns if Preload Taxonomy functionality is enabled
    private boolean getPreloadTaxonomyEnabled() {
        return preloadTaxonomy.isSelected();
    }

    //Method is called if both XSD and Instance Myssing File CheckBox are unchecked by the user
    private void showMissingFileTypeMessage() {
        selectType.setText(messageBundle.getString("homepage.select_file_type"));
        selectType.setTextFill(Color.RED);
    }

    //Method is called if no specification is checked
    private void showMissingSpecificationMessage() {
        selectSpec.setText(messageBundle.getString("homepage.select_specification"));
        selectSpec.setTextFill(Color.RED);
    }

    //Method is called if  Instance document is not selected
    private void showMissingInstanceFileMessage() {
        fileStatus.setText(messageBundle.getString("homepage.select_instance_file"));
        fileStatus.setTextFill(Color.RED);
    }

    //Method is called if  Schema(s) is not selected
    private void showMissingSchemaFileMessage() {
        schemaFileStatus.setText(messageBundle.getString("homepage.select_schema_file"));
        schemaFileStatus.setTextFill(Color.RED);
    }


    /**
     * Any exception from validation, workbook writing or link display is logged and shown in a
     * dialog with e.toString() as its text; nothing is rethrown.
     */
    private void runValidationRule(GUIProperty property) {
        try {
            long st = System.currentTimeMillis();
            ValidatorInterface validatorService = new ValidatorImpl();
            ArrayList<ValidatorInterface.FileSheet> errors = null;
            // Inline mode appends IXBRL to the list returned by property.getSpecifications() and
            // attaches the picked files before calling validateIXBRL.
            if (ixbrl.isSelected()) {
                property.getSpecifications().add("IXBRL");
                property.setIxbrlFiles(ixbrlFilesForValidation);
                errors = validatorService.validateIXBRL(property);
            } else {
                errors = validatorService.validateXMLAgainstXSD(property);
            }
            // The workbook name is derived from the mode and the paths; see getWorkBookFileName
            // for the pattern.
            File mainErrorFile = generateWorkBookForErrors(errors, getWorkBookFileName(property.getFileType(), property.getInstanceFilePath(), property.getXsdFilePath()));
            displayLink(mainErrorFile);

            System.out.println("Validation completed. Total time :" + (System.currentTimeMillis() - st) + " ms");
        } catch (Exception e) {
            String message = e.toString();
            logger.error("ERROR =============>>" + e.getMessage());
            logger.error("ERROR =============>>" + e);
            e.printStackTrace();
            FXOptionPane.showMessageDialog(null, message, "Error");
        }

    }

    /**
     * Sets the bar to 0.3, then waits on each future in turn; get blocks the calling thread. The
     * bar goes to 1.0 after the first task finishes. A failed or interrupted task is printed, and
     * the loop moves on to the next.
     */
    private void showProgress(ProgressBar progress, ArrayList<Future<?>> tasks) {
        progress.setProgress(0.3);
        for (Future<?> task : tasks) {
            try {
                task.get();

                progress.setProgress(1.0);
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
        }
    }

    /*
    Method to go through each element in the list. If the check boc is checked add the corresponding specification to the second param list
     */
    private void addCheckBoxSelectedSpecificationToList(List<Node> chkboxs, ArrayList<String> specifications) {
        // Adds the display text of every ticked box, so the validator receives the label text,
        // such as EXT ENUMERATION with a space.
        CheckBox chkbox;

        for(Node box: chkboxs){
            chkbox = (CheckBox) box;
            if (chkbox.isSelected()) {
                specifications.add(chkbox.getText());
            }
        }
    }

    /**
     * Builds mode_name_timestamp. For example, INSTANCE mode with /data/a.xml gives the string
     * form of the mode, then _a.xml_, then the time. In inline mode only the first picked file's
     * name is used.
     */
    private String getWorkBookFileName(FileType fileType, String filePath, String xsdFilePath) {
        String fileName = "";
        // With no mode the name is null, and the workbook file would then be created as null.xls.
        if (fileType == null || fileType.equals("")) {
            return null;

        } else {
            fileName = fileType + "_";
            if (fileType == FileType.IXBRL) {
                fileName += ixbrlFilesForValidation.get(0).getName() + "_";
            } else if (fileType == FileType.INSTANCE) {
                fileName += new File(filePath).getName() + "_";
            } else {
                fileName += new File(xsdFilePath).getName() + "_";
            }
        }
        // Date.toString has spaces and colons; spaces become underscores and colons hyphens, since
        // colons are not allowed in file names on some systems.
        Date date = new Date(System.currentTimeMillis());
        String timeStamp = date.toString();
        timeStamp = timeStamp.replaceAll(" ", "_");
        timeStamp = timeStamp.replaceAll(":", "-");
        fileName = fileName + timeStamp;
        return fileName;
    }

    /**
     * Writes the workbook into a folder under the user's home directory and returns the file so a
     * link can be shown.
     */
    private File generateWorkBookForErrors(ArrayList<ValidatorInterface.FileSheet> errors, String fileName) throws IOException {
        PoiWorkBookXLSHelper helper = new PoiWorkBookXLSHelper();

        File parentDir = new File(System.getProperty("user.home") + System.getProperty("file.separator") + "LIV" + System.getProperty("file.separator"));
        // mkdir makes only the last folder level, which is enough because the home directory
        // already exists.
        if (!parentDir.exists()) {
            parentDir.mkdir();
        }
        // FileOutputStream truncates an existing file of the same name; the timestamp in the name
        // makes such a clash unlikely.
        File mainErrorFile = new File(parentDir, fileName + ".xls");
        FileOutputStream fos = new FileOutputStream(mainErrorFile);
        helper.createWorkBook(errors, fos);
        return mainErrorFile;
    }

    /**
     * Wraps one path in a list so displayLinks can render it.
     */
    private void displayLink(File mainErrorFile) {
        ArrayList<String> links = new ArrayList<>();
        links.add(mainErrorFile.getAbsolutePath());
        displayLinks(links);
    }

    /**
     * A new VBox replaces any earlier pane content, so only links from the latest run are shown.
     */
    private void displayLinks(ArrayList<String> files) {
        VBox content = new VBox();
        // The path is captured as final so each button opens its own file.
        for (final String filePath : files) {
            Button bt = new Button(filePath);
            // The path is shown as it is: an underscore is not a mnemonic.
            bt.setMnemonicParsing(false);
            bt.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent arg0) {
                    // Desktop.open waits on GTK, which the JavaFX thread runs on Linux, so it is
                    // called from a thread of its own rather than from this handler.
                    new Thread(() -> {
                        try {
                            Desktop.getDesktop().open(new File(filePath));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }).start();

                }
            });
            content.getChildren().add(bt);
        }
        linksPane.setContent(content);
        // Makes the content visible again after a clearDisplayLinks call may have hidden it.
        linksPane.getContent().setVisible(true);
    }

    /**
     * Hides the links without removing them; the next displayLinks call replaces them.
     */
    private void clearDisplayLinks() {
        if (linksPane.getContent() != null) {
            linksPane.getContent().setVisible(false);
        }
    }

    /**
     * Loads the Message bundle for the given locale and sets the labels that depend on language.
     * Other labels keep their FXML text.
     */
    private void initialiseGUIForSpecificLanguage(String language, String country) {
        if (logger.isDebugEnabled()) {
            logger.debug("Language Selected ::===>" + language);
        }
        Locale locale = new Locale(language, country);
        messageBundle = ResourceBundle.getBundle("Message", locale);
        // The instance file button shares the select_schema_button text with the schema button.
        selectSchemaButton.setText(messageBundle.getString("homepage.select_schema_button"));
        selectSchemaLabel.setText(messageBundle.getString("homepage.select_schema_label"));
        selectInstanceLabel.setText(messageBundle.getString("homepage.select_instance_label"));
        instance.setText(messageBundle.getString("homepage.select_instance_chkbox"));
        selectFile.setText(messageBundle.getString("homepage.select_schema_button"));
    }

    /**
     * Creates specification check boxes from the values in the specifications bundle. Only the
     * eight names tested below produce a box, and values that match none are ignored. Box order
     * follows these if statements, not bundle order, and duplicate values still give one box. XBRL
     * and DIMENSION start ticked; the first four go in specs and the rest in specs2.
     */
    private void addSpecification() {
        ResourceBundle specBundle = ResourceBundle.getBundle("specifications");
        Enumeration<String> keys = specBundle.getKeys();
        // The capacity of 5 is only a starting size; the list grows to hold every bundle value.
        List<String> specList = new ArrayList<String>(5);
        while (keys.hasMoreElements()) {
            specList.add(specBundle.getString(keys.nextElement()));
        }
        CheckBox cb = null;
        if (specList.contains("XBRL")) {
            cb = new CheckBox("XBRL");
            cb.setSelected(true);
            specs.getChildren().add(cb);
        }
        if (specList.contains("DIMENSION")) {
            cb = new CheckBox("DIMENSION");
            cb.setSelected(true);
            specs.getChildren().add(cb);
        }
        if (specList.contains("FORMULA")) {
            cb = new CheckBox("FORMULA");
            specs.getChildren().add(cb);
        }
        if (specList.contains("TABLE")) {
            cb = new CheckBox("TABLE");
            specs.getChildren().add(cb);
        }
        if (specList.contains("USGAAP")) {
            cb = new CheckBox("USGAAP");
            specs2.getChildren().add(cb);
        }
        if (specList.contains("EXT_ENUMERATION")) {
            // The bundle value has an underscore, but the box label, which validate sends on, has
            // a space.
            cb = new CheckBox("EXT ENUMERATION");
            specs2.getChildren().add(cb);
        }
        if (specList.contains("FRIS")) {
            cb = new CheckBox("FRIS");
            specs2.getChildren().add(cb);
        }
        if (specList.contains("FRTA")) {
            cb = new CheckBox("FRTA");
            specs2.getChildren().add(cb);
        }
    }

    /**
     * Reads lang and country from the Application bundle; this must come before addSpecification
     * and any message lookup.
     */
    private void initializeGUI() {
        ResourceBundle appBundle = ResourceBundle.getBundle("Application");
        initialiseGUIForSpecificLanguage(appBundle.getString("lang"), appBundle.getString("country"));
        addSpecification();
    }

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Runs first so messageBundle and the specification boxes exist before any handler can
        // fire.
        initializeGUI();
        // Groups make the three modes and the three policies mutually exclusive.
        final ToggleGroup group = new ToggleGroup();
        xsd.setToggleGroup(group);
        instance.setToggleGroup(group);
        ixbrl.setToggleGroup(group);
        final ToggleGroup flpGroup = new ToggleGroup();
        flpNone.setToggleGroup(flpGroup);
        flpWhitelist.setToggleGroup(flpGroup);
        flpBlacklist.setToggleGroup(flpGroup);
        // Instance mode is the starting mode; setSelected does not fire onInstanceSelect, which
        // leaves the file fields at their initial null anyway.
        instance.setSelected(true);
        flpFileButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent arg0) {
                FileChooser fileChooser = new FileChooser();
                // A cancelled dialog returns null, which replaces any earlier policy file.
                flpFile = fileChooser.showOpenDialog(null);
                if (flpFile != null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Formula_label_policy File selected " + flpFile);
                    }
                    flpSourceLabel.setText(flpFile.getName());
                    flpSourceLabel.setTextFill(Color.GREEN);
                } else {
                    flpSourceLabel.setText(messageBundle.getString("homepage.file_not_selected"));
                    flpSourceLabel.setTextFill(Color.RED);
                }
            }
        });

        paramFileButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent arg) {
                FileChooser fileChooser = new FileChooser();
                // As with the policy file, a cancel clears paramFile, and the property then gets a
                // null path.
                paramFile = fileChooser.showOpenDialog(null);
                if (paramFile != null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("Parameter Source File selected " + paramFile);
                    }
                    paramSourceLabel.setText(paramFile.getName());
                    paramSourceLabel.setTextFill(Color.GREEN);
                } else {
                    paramSourceLabel.setText(messageBundle.getString("homepage.file_not_selected"));
                    paramSourceLabel.setTextFill(Color.RED);
                }
            }
        });

        selectFile.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                FileChooser fileChooser = new FileChooser();
                FileChooser.ExtensionFilter extFilterXML = new FileChooser.ExtensionFilter("XML files (*.xml)", "*.xml");
                FileChooser.ExtensionFilter extFilterXBRL = new FileChooser.ExtensionFilter("XBRL files (*.xbrl)", "*.xbrl");
                fileChooser.getExtensionFilters().add(extFilterXML);
                fileChooser.getExtensionFilters().add(extFilterXBRL);

                // Opens in the last used folder only if it still exists as a directory.
                if (prevInstanceFolder != null && prevInstanceFolder.isDirectory()) {
                    fileChooser.setInitialDirectory(prevInstanceFolder);
                }
                // Cancelling here clears instanceFile, so validate reports it as missing.
                instanceFile = fileChooser.showOpenDialog(null);

                if (instanceFile != null) {
                    if (logger.isDebugEnabled()) {
                        logger.debug("File selected tp parse" + instanceFile.getAbsolutePath());
                    }
                    fileStatus.setText(instanceFile.getName());
                    fileStatus.setTextFill(Color.GREEN);
                    prevInstanceFolder = instanceFile.getParentFile();
                } else {
                    fileStatus.setText(messageBundle.getString("homepage.file_not_selected"));
                    fileStatus.setTextFill(Color.RED);
                }
            }
        });

        selectSchemaButton.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                // One button serves two modes: inline picks several files of any type, and the
                // other modes pick a single .xsd file.
                if (ixbrl.isSelected()) {
                    System.out.println("ixbrl selected---------------");
                    FileChooser fileChooser = new FileChooser();
                    FileChooser.ExtensionFilter extFilterXSD = new FileChooser.ExtensionFilter("IXBRL files (*.*)", "*.*");
                    fileChooser.getExtensionFilters().add(extFilterXSD);
                    // Returns null on cancel, which validate treats as no inline files.
                    ixbrlFilesForValidation = fileChooser.showOpenMultipleDialog(null);
                    System.out.println("ixbrl files: " + ixbrlFilesForValidation);
                    if (ixbrlFilesForValidation != null) {
                        String fileNames = getFilesName(ixbrlFilesForValidation);
                        if (logger.isDebugEnabled()) {
                            logger.debug("File selected tp parse" + fileNames);
                        }
                        schemaFileStatus.setText(fileNames);
                        schemaFileStatus.setTextFill(Color.GREEN);
                    } else {
                        schemaFileStatus.setText(messageBundle.getString("homepage.file_not_selected"));
                        schemaFileStatus.setTextFill(Color.RED);
                    }
                } else {
                    FileChooser fileChooser = new FileChooser();
                    FileChooser.ExtensionFilter extFilterXSD = new FileChooser.ExtensionFilter("XSD files (*.xsd)", "*.xsd");
                    fileChooser.getExtensionFilters().add(extFilterXSD);
                    if (prevSchemaFolder != null && prevSchemaFolder.isDirectory()) {
                        fileChooser.setInitialDirectory(prevSchemaFolder);
                    }
                    // A cancelled pick clears schemaFile, and its folder is remembered only on
                    // success.
                    schemaFile = fileChooser.showOpenDialog(null);
                    if (schemaFile != null) {
                        if (logger.isDebugEnabled()) {
                            logger.debug("File selected tp parse" + schemaFile.getAbsolutePath());
                        }
                        schemaFileStatus.setText(schemaFile.getName());
                        schemaFileStatus.setTextFill(Color.GREEN);
                        prevSchemaFolder = schemaFile.getParentFile();
                    } else {
                        schemaFileStatus.setText(messageBundle.getString("homepage.file_not_selected"));
                        schemaFileStatus.setTextFill(Color.RED);
                    }
                }


            }

        });
        validate.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {

                // All checks and the validation itself run on the JavaFX thread, so the window
                // does not respond until they return.
                validate();


            }
        });

        clear_cache.setOnAction(new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent arg0) {
                // The three folders are resolved against the working directory. A failed delete
                // throws and skips the folders after it, and the message appears in a dialog.
                try {
                    deleteFolderContent("local_repo");
                    deleteFolderContent("error_src");
                    deleteFolderContent("veery");

                } catch (Exception exp) {
                    FXOptionPane.showMessageDialog(null, exp.getMessage(), "Error");
                }
            }
        });
    }

    /**
     * Joins the names with a comma and a space, for example [a.htm, b.htm] becomes "a.htm, b.htm",
     * and an empty list gives "".
     */
    private String getFilesName(List<File> files) {
        StringBuilder sb = new StringBuilder("");
        for(Iterator<File> itr = files.iterator(); itr.hasNext();){
            sb.append(itr.next().getName());
            if(itr.hasNext()){
                sb.append(", ");
            }
        }
        return sb.toString();
    }

    /**
     * Empties a folder but keeps the folder itself. A missing folder shows a dialog, then
     * listFiles returns null and the method returns.
     */
    private void deleteFolderContent(String folderName) {
        File folder = new File(folderName);
        if (folder.exists()) {
            if (logger.isDebugEnabled()) {
                logger.debug("Found Folder to delete " + folder.getAbsolutePath());
            }
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Not Found Folder to delete " + folder.getName());
            }

            FXOptionPane.showMessageDialog(null, "Folder Not Found " + folder.getName(), "Error");

        }
        File[] files = folder.listFiles();
        // listFiles() returns null when the folder does not exist
        if (files == null) {
            return;
        }
        for (File f : files) {
            deleteRecursive(f);
        }

    }

    /**
     * Deletes depth-first so each folder is empty before its own delete. The result of deleting a
     * folder is not checked, while a file that cannot be deleted throws.
     */
    private void deleteRecursive(File file) {
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                deleteRecursive(f);
            }
            file.delete();
        } else {
            if (logger.isDebugEnabled()) {
                logger.debug("Trying to delete...." + file.getAbsolutePath());
            }
            if (!file.delete()) {
                if (logger.isDebugEnabled()) {
                    logger.debug("Failed to delete...." + file.getAbsolutePath());
                }
                // The RuntimeException carries the message that the clear cache handler shows in
                // its dialog.
                throw new RuntimeException("Unable to delete. Please Re-start Application and then clear the cache.");
            } else {
                if (logger.isDebugEnabled()) {
                    logger.debug("successfully  deleted...." + file.getAbsolutePath());
                }
            }
        }

    }
}
