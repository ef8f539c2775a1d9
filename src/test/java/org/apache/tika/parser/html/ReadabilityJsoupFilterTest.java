/*
 * Drives ReadabilityJsoupFilter through run, which checks the returned document, the STATUS value
 * and whether the page changed. The metadata and record fields are shared by every run within a
 * test, so later runs see earlier values and warnings.
 */
package org.apache.tika.parser.html;

import static org.apache.tika.metadata.ReadabilityMetadata.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Stream;

import org.apache.tika.metadata.HttpHeaders;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.ParseRecord;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.Test;

class ReadabilityJsoupFilterTest {

    /**
     * Its text is 636 characters with 13 commas, so it scores 1 + 13 + 3 = 17 and alone passes the
     * readerable test, since sqrt(636 - 140) is about 22.
     */
    private static final String P = "<p>" + "The river shaped the valley, its town and trade. ".repeat(13) + "</p>";
    private static final String ARTICLE = "<html lang=en><title>Page</title><meta name=author content=Ann>"
            + "<meta name=description content=Sum><meta property=og:site_name content=News>"
            + "<meta property=article:published_time content=2026><div class=menu>" + P
            + "</div><div class=content><p class=x><a href=a.html>a</a><!-- note -->" + P + P
            + "</div>" + P + "<div id=footer>Foot</div>";

    private final ReadabilityJsoupFilter filter = new ReadabilityJsoupFilter();
    private final Metadata metadata = new Metadata();
    private final ParseRecord record = new ParseRecord();

    private Document run(String html, String status) {
        Document document = Jsoup.parse(html);
        String before = document.outerHtml();
        ParseContext context = new ParseContext();
        context.set(ParseRecord.class, record);
        assertSame(document, filter.filter(document, metadata, context));
        assertEquals(status, metadata.get(STATUS));
        // Only extraction changes the document.
        assertEquals(status.equals("extracted"), !before.equals(document.outerHtml()));
        return document;
    }

    @Test
    void extractsTheArticle() {
        metadata.set(HttpHeaders.CONTENT_LOCATION, "http://x.org/n/");
        Document document = run(ARTICLE, "extracted");
        assertEquals(List.of("true", "Page", "Ann", "Sum", "News", "2026", "en"),
                Stream.of(READERABLE, TITLE, BYLINE, EXCERPT, SITE_NAME, PUBLISHED_TIME, LANG)
                        .map(metadata::get).toList());
        // The link paragraph, the two paragraphs in the content div and the long paragraph beside
        // it; the menu's copy was pruned.
        assertEquals(4, document.body().select("p").size());
        assertFalse(document.html().matches("(?s).*(Foot|note|class).*"));
        assertEquals("http://x.org/n/a.html", document.selectFirst("a").attr("href"));
    }

    @Test
    void leavesShortAndEmptyPages() {
        // Under 140 characters no paragraph counts, so the page is not readerable and stays
        // unchanged, comment included.
        run("<p>Short<!-- kept --></p>", "not-readerable");
        filter.setRequireReaderable(false);
        // With the check off, a short page is still extracted while READERABLE records false.
        run("<p>Short</p>", "extracted");
        assertEquals("false", metadata.get(READERABLE));
        assertEquals("Short", metadata.get(EXCERPT));
        // No text at all makes Readability.parse return null, reported as no-article.
        run("<div></div>", "no-article");
    }

    @Test
    void bailsOutAtLimitsAndErrors() {
        // A space makes this location an invalid URI, so the run ends with status error and a
        // warning.
        metadata.set(HttpHeaders.CONTENT_LOCATION, "http://a b/");
        run(ARTICLE, "error");
        assertTrue(record.getWarnings().get(0).startsWith("readability failed: "));
        filter.setMaxElements(5);
        run(ARTICLE, "limit-exceeded");
        filter.setMaxElements(99);
        // 99 elements pass, but the first long paragraph alone exceeds 99 scanned characters.
        filter.setMaxTextScanned(99);
        run(ARTICLE, "limit-exceeded");
        assertEquals(1, record.getWarnings().size());
        assertThrows(IllegalArgumentException.class, () -> filter.setMaxElements(0));
        assertThrows(IllegalArgumentException.class, () -> filter.setMaxTextScanned(0));
    }

    @Test
    void keepsClassesAndTextFoundOnlyInUnlikelyBlocks() {
        filter.setKeepClasses(true);
        assertNotNull(run(ARTICLE, "extracted").selectFirst("p.x"));
        // Pruning drops the sidebar, leaving 0 characters, so the unpruned fallback finds the
        // paragraph.
        run("<div class=sidebar>" + P + "</div>", "extracted");
    }
}
