// Stand-in for the maker's component library (not to be had): turns typed text into a URI.
package com.valrotra.jCComponents.util;

import java.net.URI;
import java.net.URISyntaxException;

public class URLHandler {

    /**
     * Text that starts with a scheme (two or more letters and a colon) is parsed as a URI; any
     * other text is a file path, read from the root with forward slashes.
     */
    public static URI uriHandler(String text) throws URISyntaxException {
        if (text.matches("(?s)[A-Za-z]{2,}:.*")) {
            return new URI(text);
        }
        String path = text.replace('\\', '/');
        return new URI("file", null, path.startsWith("/") ? path : "/" + path, null);
    }
}
