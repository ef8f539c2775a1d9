/*
 * Tests that CompositeJsoupFilter passes each filter's returned document into the next, in list
 * order, and returns the input itself when the list is empty.
 */
package org.apache.tika.parser.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.junit.jupiter.api.Test;

class CompositeJsoupFilterTest {

    @Test
    void threadsTheDocumentThroughFiltersInListOrder() {
        // Each filter returns a new document; only threading in order gives "in a b".
        JsoupFilter a = (d, m, c) -> Jsoup.parse(d.text() + " a");
        JsoupFilter b = (d, m, c) -> Jsoup.parse(d.text() + " b");
        Document input = Jsoup.parse("in");
        // The lambdas ignore metadata and context, so null is enough for both.
        assertEquals("in a b", new CompositeJsoupFilter(List.of(a, b)).filter(input, null, null).text());
        assertSame(input, new CompositeJsoupFilter(List.of()).filter(input, null, null));
    }
}
