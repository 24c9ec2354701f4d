package com.velbelia.readingclub.utils;

/**
 * Wraps an HTML fragment from the server into a full page for a WebView: UTF-8, a viewport the
 * width of the device, and images no wider than the page. The other names are aliases.
 */
public final class HtmlUtils {

    private static final String HEAD = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1.0,user-scalable=no\">"
            + "<style>img{max-width:100%;height:auto;}body{word-wrap:break-word;}</style>"
            + "</head><body>";
    private static final String TAIL = "</body></html>";

    private HtmlUtils() {
    }

    /**
     * A null fragment gives an empty page.
     */
    public static String formatHtml(String content) {
        return HEAD + (content == null ? "" : content) + TAIL;
    }

    public static String toHtml(String content) {
        return formatHtml(content);
    }

    public static String wrapHtml(String content) {
        return formatHtml(content);
    }

    public static String formatContent(String content) {
        return formatHtml(content);
    }
}
