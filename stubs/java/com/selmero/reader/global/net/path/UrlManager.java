package com.selmero.reader.global.net.path;

/**
 * Stands in for the host's address book: the book service's base path is the setting
 * "book.service.url" (a system property), pointed at the book service stand-in by the start and
 * the tests.
 */
public class UrlManager {

    public static String getBasePath() {
        return System.getProperty("book.service.url", "http://localhost:8089");
    }
}
