package com.valrotra.validator.ui.utility;

import com.valrotra.validator.validatorapi.ValidatorInterface;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Writes result CSV files into one .xls workbook.
 */
public class PoiWorkBookXLSHelper {

    /**
     * One sheet per file, in list order, named after the file; one row per line and one cell per
     * comma-separated field. The first row is bold where the sheet has a header. The stream is
     * closed.
     */
    public void createWorkBook(ArrayList<ValidatorInterface.FileSheet> sheets, OutputStream out)
            throws IOException {
        try (out; HSSFWorkbook workbook = new HSSFWorkbook()) {
            HSSFCellStyle bold = workbook.createCellStyle();
            HSSFFont font = workbook.createFont();
            font.setBold(true);
            bold.setFont(font);
            for (ValidatorInterface.FileSheet fileSheet : sheets) {
                HSSFSheet sheet = workbook.createSheet(sheetName(workbook, fileSheet.getPath()));
                List<String> lines = Files.readAllLines(Path.of(fileSheet.getPath()));
                for (int r = 0; r < lines.size(); r++) {
                    HSSFRow row = sheet.createRow(r);
                    List<String> fields = fields(lines.get(r));
                    for (int c = 0; c < fields.size(); c++) {
                        row.createCell(c).setCellValue(fields.get(c));
                        if (r == 0 && fileSheet.isHeader()) {
                            row.getCell(c).setCellStyle(bold);
                        }
                    }
                }
            }
            workbook.write(out);
        }
    }

    /** The file's name, made safe and cut to Excel's 31 characters, with "(n)" when taken. */
    private String sheetName(HSSFWorkbook workbook, String path) {
        String base = WorkbookUtil.createSafeSheetName(new File(path).getName());
        String name = base;
        for (int n = 2; workbook.getSheet(name) != null; n++) {
            String suffix = "(" + n + ")";
            name = base.substring(0,
                    Math.min(base.length(), Workbook.MAX_SENSITIVE_SHEET_NAME_LEN - suffix.length())) + suffix;
        }
        return name;
    }

    /** The comma-separated fields of a line; a double-quoted field may hold commas and "". */
    private List<String> fields(String line) {
        List<String> fields = new ArrayList<String>();
        StringBuilder field = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char ch = line.charAt(i);
            if (quoted && ch == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                field.append('"');
                i++;
            } else if (ch == '"') {
                quoted = !quoted;
            } else if (ch == ',' && !quoted) {
                fields.add(field.toString());
                field.setLength(0);
            } else {
                field.append(ch);
            }
        }
        fields.add(field.toString());
        return fields;
    }
}
