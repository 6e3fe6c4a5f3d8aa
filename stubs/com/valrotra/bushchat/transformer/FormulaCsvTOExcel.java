// Stand-in for the validation engine (not to be had): rewrites its delimited reports as CSV.
package com.valrotra.bushchat.transformer;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

public class FormulaCsvTOExcel {

    /**
     * Rewrites the file in place: each line split at the delimiter, its fields joined with commas.
     */
    public static void convertToCsv(String path, String delimiter) throws IOException {
        Path file = Path.of(path);
        List<String> lines = new ArrayList<String>();
        for (String line : Files.readAllLines(file)) {
            lines.add(csvLine(Arrays.asList(line.split(Pattern.quote(delimiter), -1))));
        }
        Files.write(file, lines);
    }

    /**
     * The fields joined with commas; a field holding a comma or a quote is double-quoted.
     */
    public static String csvLine(List<String> fields) {
        List<String> quoted = new ArrayList<String>();
        for (String field : fields) {
            boolean quote = field.contains(",") || field.contains("\"");
            quoted.add(quote ? '"' + field.replace("\"", "\"\"") + '"' : field);
        }
        return String.join(",", quoted);
    }
}
