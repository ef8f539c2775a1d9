package org.apache.tika.readability;

import org.jsoup.nodes.Element;

/**
 * What {@link Readability#parse} found: page fields, null or empty when absent, and the content.
 */
public record Article(String title, String byline, String excerpt, String siteName,
                      String publishedTime, String lang, String dir, Element content) {
}
