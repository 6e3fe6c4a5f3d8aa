package com.valrotra.validator.validatorapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class XMLInstanceSaxParserTest {

    @TempDir
    Path dir;

    private String instance(String body) throws Exception {
        Path file = dir.resolve("i.xbrl");
        Files.writeString(file, "<xbrli:xbrl xmlns:xbrli='http://www.xbrl.org/2003/instance'"
                + " xmlns:link='http://www.xbrl.org/2003/linkbase'"
                + " xmlns:xlink='http://www.w3.org/1999/xlink'>" + body + "</xbrli:xbrl>");
        return file.toString();
    }

    @Test
    void readsTheSchemaRefsOfAnInstance() throws Exception {
        String path = instance("<link:schemaRef xlink:type='simple' xlink:href='a.xsd'/>"
                + "<link:schemaRef xlink:type='simple' xlink:href='sub/b.xsd'/>"
                + "<xbrli:context id='c1'/>");

        assertEquals(List.of("a.xsd", "sub/b.xsd"), new XMLInstanceSaxParser(path).getSchemaRef());

        RuntimeException none = assertThrows(RuntimeException.class,
                () -> new XMLInstanceSaxParser(instance("<xbrli:context id='c1'/>")));
        assertEquals("Schema Reference not found in Instance Document", none.getMessage());
    }
}
