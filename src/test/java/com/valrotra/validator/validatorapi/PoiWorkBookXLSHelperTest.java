package com.valrotra.validator.validatorapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.valrotra.validator.ui.utility.PoiWorkBookXLSHelper;
import com.valrotra.validator.validatorapi.ValidatorInterface.FileSheet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// In this package because only it may set a FileSheet's fields.
class PoiWorkBookXLSHelperTest {

    @TempDir
    Path dir;

    private FileSheet sheet(String name, String text, boolean header) throws Exception {
        Files.createDirectories(dir.resolve(name).getParent());
        FileSheet sheet = new FileSheet();
        sheet.path = Files.writeString(dir.resolve(name), text).toString();
        sheet.header = header;
        return sheet;
    }

    @Test
    void writesOneSheetPerFileWithABoldHeaderRow() throws Exception {
        ArrayList<FileSheet> sheets = new ArrayList<FileSheet>();
        sheets.add(sheet("errors.csv", "Severity,Message\nError,\"bad \"\"x\"\", here\"\n", true));
        sheets.add(sheet("output.csv", "Concept,Value\n", false));
        sheets.add(sheet("b/errors.csv", "a\n", true));
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        new PoiWorkBookXLSHelper().createWorkBook(sheets, out);

        HSSFWorkbook workbook = new HSSFWorkbook(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(3, workbook.getNumberOfSheets());
        assertEquals("errors.csv", workbook.getSheetName(0));
        assertEquals("output.csv", workbook.getSheetName(1));
        assertEquals("errors.csv(2)", workbook.getSheetName(2));
        HSSFSheet errors = workbook.getSheetAt(0);
        assertEquals("bad \"x\", here", errors.getRow(1).getCell(1).getStringCellValue());
        assertTrue(errors.getRow(0).getCell(1).getCellStyle().getFont(workbook).getBold());
        assertFalse(errors.getRow(1).getCell(1).getCellStyle().getFont(workbook).getBold());
        assertEquals("Value", workbook.getSheetAt(1).getRow(0).getCell(1).getStringCellValue());
        assertFalse(workbook.getSheetAt(1).getRow(0).getCell(1).getCellStyle().getFont(workbook).getBold());
    }
}
