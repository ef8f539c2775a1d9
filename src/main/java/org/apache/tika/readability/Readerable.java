package org.apache.tika.readability;

import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * A quick test of whether a page holds enough running text to be worth extracting.
 */
public final class Readerable {

    private static final Pattern UNLIKELY = Pattern.compile(
            "banner|comment|footer|header|menu|nav|pager|popup|related|share"
                    + "|sidebar|social|sponsor", Pattern.CASE_INSENSITIVE);
    private static final Pattern MAYBE_CONTENT = Pattern.compile(
            "article|body|column|content|main", Pattern.CASE_INSENSITIVE);

    /** True when the long p, pre and article elements, scored by length, pass 20. */
    public static boolean isProbablyReaderable(Document document) {
        double score = 0;
        for (Element e : document.select("p, pre, article")) {
            int length = e.text().length();
            if (length >= 140 && !isUnlikely(e)) {
                score += Math.sqrt(length - 140);
            }
        }
        return score > 20;
    }

    /** Whether the class or id names a menu, footer or the like, and no content. */
    static boolean isUnlikely(Element e) {
        String names = e.className() + " " + e.id();
        return UNLIKELY.matcher(names).find() && !MAYBE_CONTENT.matcher(names).find();
    }
}
