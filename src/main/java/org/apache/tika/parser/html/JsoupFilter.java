package org.apache.tika.parser.html;

import java.io.Serializable;

import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.ParseContext;
import org.jsoup.nodes.Document;

/**
 * A filter that operates on a parsed jsoup {@link Document}. Filters
 * may restructure, sanitize, or replace the document being served.
 *
 * <p>Multiple filters can be composed into a
 * {@link CompositeJsoupFilter}, which applies them in list order.</p>
 */
public interface JsoupFilter extends Serializable {

    /**
     * Returns the document that later filters and the caller continue with. It may be the passed
     * instance or a different one.
     */
    Document filter(Document document, Metadata metadata, ParseContext context);
}
