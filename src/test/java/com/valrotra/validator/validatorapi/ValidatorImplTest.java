package com.valrotra.validator.validatorapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrotra.jCComponents.woods.ErrorTrace;
import com.valrotra.jCComponents.woods.ErrorTraceCvsImpl;
import com.valrotra.validator.validatorapi.ValidatorInterface.FileSheet;
import com.valrotra.verify.engine.ErrorHamperImpl;
import com.valrotra.verify.utils.Specification;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ValidatorImplTest {

    static final String HEADER = "Severity,Line,Column,Message\n";

    @TempDir
    Path dir;

    private String write(String name, String text) throws Exception {
        return Files.writeString(dir.resolve(name), text).toString();
    }

    private static String read(FileSheet sheet) throws Exception {
        return Files.readString(Path.of(sheet.getPath()));
    }

    private static GUIProperty property(FileType type, String... specifications) {
        GUIProperty property = new GUIProperty();
        property.setFileType(type);
        property.setSpecifications(new ArrayList<String>(List.of(specifications)));
        return property;
    }

    @Test
    void validatesAnInstanceAgainstItsSchemaRef() throws Exception {
        write("t.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema' targetNamespace='urn:t'"
                + " elementFormDefault='qualified'><xs:element name='xbrl'><xs:complexType><xs:sequence>"
                + "<xs:any namespace='##other' processContents='skip'/>"
                + "<xs:element name='Revenue'><xs:complexType><xs:simpleContent>"
                + "<xs:extension base='xs:decimal'><xs:anyAttribute processContents='skip'/>"
                + "</xs:extension></xs:simpleContent></xs:complexType></xs:element>"
                + "</xs:sequence></xs:complexType></xs:element></xs:schema>");
        GUIProperty property = property(FileType.INSTANCE, "FORMULA", "XBRL");
        property.setInstanceFilePath(write("i.xbrl", "<xbrl xmlns='urn:t'"
                + " xmlns:link='http://www.xbrl.org/2003/linkbase' xmlns:xlink='http://www.w3.org/1999/xlink'>"
                + "<link:schemaRef xlink:type='simple' xlink:href='t.xsd'/>"
                + "<Revenue contextRef='c1' unitRef='EUR'>12,5</Revenue></xbrl>"));

        ArrayList<FileSheet> sheets = new ValidatorImpl().validateXMLAgainstXSD(property);

        assertEquals(4, sheets.size());
        assertTrue(sheets.get(0).getPath().endsWith("XBRL.csv"));
        assertTrue(sheets.get(1).getPath().endsWith("FORMULA.csv"));
        assertEquals(HEADER, read(sheets.get(0)));
        assertTrue(sheets.get(0).isHeader() && sheets.get(1).isHeader() && sheets.get(3).isHeader());
        assertFalse(sheets.get(2).isHeader());
        assertEquals("Concept,Context,Unit,Value\nRevenue,c1,EUR,\"12,5\"\n", read(sheets.get(2)));
        assertTrue(read(sheets.get(3)).startsWith(HEADER + "Error,1,"));
        assertTrue(read(sheets.get(3)).contains("12,5"));
    }

    @Test
    void reportsABrokenSchemaUnlessSchemaValidationIsDisabled() throws Exception {
        GUIProperty property = property(FileType.XSD, "XBRL");
        property.setXsdFilePath(write("b.xsd", "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
                + "<xs:element name='a' type='missingType'/></xs:schema>"));

        ArrayList<FileSheet> sheets = new ValidatorImpl().validateXMLAgainstXSD(property);
        assertEquals(2, sheets.size());
        assertTrue(read(sheets.get(1)).contains("missingType"));

        property.setDisableSchemaValidation(true);
        sheets = new ValidatorImpl().validateXMLAgainstXSD(property);
        assertEquals(1, sheets.size());
        assertEquals(HEADER, read(sheets.get(0)));
    }

    @Test
    void validatesIXBRLDocumentsOutputBeforeErrors() throws Exception {
        GUIProperty property = property(FileType.IXBRL, "FORMULA");
        property.setIxbrlFiles(List.of(new File(write("one.html", "<html xmlns:ix='http://www.xbrl.org/2013/inlineXBRL'>"
                + "<body><ix:nonFraction name='t:Revenue' contextRef='c1' unitRef='EUR'>5</ix:nonFraction>"
                + "</body></html>")), new File(write("two.html", "<html><body>"))));

        ArrayList<FileSheet> sheets = new ValidatorImpl().validateIXBRL(property);

        assertEquals(6, sheets.size());
        assertEquals("Concept,Context,Unit,Value\nt:Revenue,c1,EUR,5\n", read(sheets.get(0)));
        assertEquals(HEADER, read(sheets.get(1)));
        assertTrue(sheets.get(2).getPath().endsWith("two.html_FORMULA_output.csv"));
        assertTrue(sheets.get(3).getPath().endsWith("two.html_FORMULA.csv"));
        assertEquals(HEADER, read(sheets.get(4)));
        assertTrue(read(sheets.get(5)).startsWith(HEADER + "Fatal Error,1,"));
    }

    @Test
    void writesEachCollectedErrorStreamToAFileOfItsOwn() throws Exception {
        ArrayList<Object> errors = new ArrayList<Object>();
        for (String name : new String[] { "s1", "s2" }) {
            errors.add(new ErrorTraceCvsImpl(write(name + ".csv", name), null));
        }
        for (String name : new String[] { "x1", "x2" }) {
            ErrorTrace xbrl = new ErrorTraceCvsImpl(write(name + ".csv", name), null);
            errors.add(new ErrorHamperImpl(Map.of(Specification.XBRL, xbrl)));
        }
        ValidatorImpl validator = new ValidatorImpl();

        ArrayList<InputStream> streams = validator.getListOfErrorsAndWarningFilesStream(errors,
                EnumSet.of(Specification.XBRL));
        ArrayList<String> names = validator.getListOfErrorsAndWarningFileNames(streams);

        String[] expected = { "SCHEMA_ERROR_0", "SCHEMA_ERROR_1", "XBRL_ERROR2", "XBRL_ERROR3" };
        String[] contents = { "s1\n", "s2\n", "x1\n", "x2\n" };
        assertEquals(4, names.size());
        for (int i = 0; i < 4; i++) {
            assertEquals(new File(expected[i] + ".csv").getAbsolutePath(), names.get(i));
            assertEquals(contents[i], Files.readString(Path.of(names.get(i))));
        }

        errors.subList(1, 4).clear();
        names = validator.getListOfErrorsAndWarningFileNames(validator.getListOfErrorsAndWarningFilesStream(errors,
                EnumSet.of(Specification.XBRL)));
        assertEquals(List.of(new File("SCHEMA_ERROR_4.csv").getAbsolutePath()), names);
    }
}
