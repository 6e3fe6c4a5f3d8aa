package com.valrotra.validator.ui.home;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrotra.validator.ui.Main;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Loads Home.fxml with its controller as Main does, on the JavaFX toolkit (needs a display). */
class HomeControllerTest {

    @TempDir
    Path home;
    private String userHome;
    private FXMLLoader loader;

    @BeforeAll
    static void startToolkit() {
        Platform.startup(() -> { });
    }

    private static <T> T onFx(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<T>(call);
        Platform.runLater(task);
        return task.get(20, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    private <T> T node(String id) {
        return (T) loader.getNamespace().get(id);
    }

    private void press(String id) throws Exception {
        onFx(() -> {
            ((ButtonBase) node(id)).fire();
            return null;
        });
    }

    private String[] texts(String box) {
        return ((VBox) node(box)).getChildren().stream().map(n -> ((CheckBox) n).getText()).toArray(String[]::new);
    }

    private void chooseInstance(File file) throws Exception {
        Field chosen = HomeController.class.getDeclaredField("instanceFile");
        chosen.setAccessible(true);
        chosen.set(loader.getController(), file);
    }

    @BeforeEach
    void load() throws Exception {
        userHome = System.setProperty("user.home", home.toString());
        loader = new FXMLLoader(Main.class.getResource("home/Home.fxml"));
        onFx(loader::load);
    }

    @AfterEach
    void restoreHome() {
        System.setProperty("user.home", userHome);
    }

    @Test
    void showsTheSpecificationsWithXbrlAndDimensionTicked() {
        assertArrayEquals(new String[] { "XBRL", "DIMENSION", "FORMULA", "TABLE" }, texts("specs"));
        assertArrayEquals(new String[] { "USGAAP", "EXT ENUMERATION", "FRIS", "FRTA" }, texts("specs2"));
        VBox specs = node("specs");
        assertTrue(((CheckBox) specs.getChildren().get(0)).isSelected());
        assertTrue(((CheckBox) specs.getChildren().get(1)).isSelected());
        assertFalse(((CheckBox) specs.getChildren().get(2)).isSelected());
        assertEquals("Instance", ((ButtonBase) node("instance")).getText());
    }

    @Test
    void validateWritesTheWorkbookAndLinksIt() throws Exception {
        Path instance = Files.writeString(home.resolve("i.xbrl"), "<xbrl xmlns='urn:t'"
                + " xmlns:link='http://www.xbrl.org/2003/linkbase' xmlns:xlink='http://www.w3.org/1999/xlink'>"
                + "<link:schemaRef xlink:type='simple' xlink:href='t.xsd'/><a contextRef='c'>1</a></xbrl>");
        Files.writeString(home.resolve("t.xsd"), "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'/>");
        chooseInstance(instance.toFile());
        ((CheckBox) ((VBox) node("specs")).getChildren().get(2)).setSelected(true);

        press("validate");

        File[] books = home.resolve("LIV").toFile().listFiles();
        assertEquals(1, books.length);
        assertTrue(books[0].getName().startsWith("INSTANCE_i.xbrl_"));
        try (HSSFWorkbook workbook = new HSSFWorkbook(Files.newInputStream(books[0].toPath()))) {
            assertEquals(5, workbook.getNumberOfSheets());
            assertEquals("i.xbrl_FORMULA_output.csv", workbook.getSheetName(3));
            assertEquals("i.xbrl_SCHEMA.csv", workbook.getSheetName(4));
            assertEquals("Error", workbook.getSheetAt(4).getRow(1).getCell(0).getStringCellValue());
        }
        VBox links = (VBox) ((ScrollPane) node("linksPane")).getContent();
        assertEquals(books[0].getPath(), ((Button) links.getChildren().get(0)).getText());
    }

    @Test
    void checksBeforeARunShowMessagesAndRunNothing() throws Exception {
        ((VBox) node("specs")).getChildren().forEach(n -> ((CheckBox) n).setSelected(false));
        ((ButtonBase) node("flpWhitelist")).fire();
        ((TextArea) node("uriMapLoc")).setText("maps");

        press("validate");

        for (String id : new String[] { "selectSpec", "fileStatus", "flpSourceLabel", "uriMapLabel" }) {
            assertFalse(((Label) node(id)).getText().isEmpty(), id);
            assertEquals(Color.RED, ((Label) node(id)).getTextFill(), id);
        }
        assertEquals("URI Mapping location is invalid: maps", ((Label) node("beforeValidateError")).getText());
        assertFalse(home.resolve("LIV").toFile().exists());

        chooseInstance(Files.writeString(home.resolve("i.xbrl"), "<xbrl/>").toFile());
        press("xsd");
        press("validate");

        assertEquals("Select a schema or iXBRL file", ((Label) node("schemaFileStatus")).getText());
        assertEquals(Color.RED, ((Label) node("schemaFileStatus")).getTextFill());
        assertEquals("", ((Label) node("fileStatus")).getText());
    }

    @Test
    void clearCacheEmptiesTheCacheFolders() throws Exception {
        for (String folder : new String[] { "local_repo/a", "error_src", "veery" }) {
            Files.createDirectories(Path.of(folder));
            Files.writeString(Path.of(folder, "f.csv"), "x");
        }

        press("clear_cache");

        for (String folder : new String[] { "local_repo", "error_src", "veery" }) {
            assertEquals(0, new File(folder).list().length, folder);
        }
    }
}
