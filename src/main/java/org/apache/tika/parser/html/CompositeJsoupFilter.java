package org.apache.tika.parser.html;

import java.util.List;

import org.apache.tika.annotation.TikaComponent;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.ParseContext;
import org.jsoup.nodes.Document;

/**
 * Composes multiple {@link JsoupFilter}s: each filter's contract is
 * {@code Document → Document}, so the composite applies the wrapped
 * filters' {@link #filter} methods in list order, threading the
 * returned Document through each.
 *
 * <p>Note that filters which <em>mutate</em> {@code document} in
 * place (such as {@link ReadabilityJsoupFilter}, which replaces
 * {@code document}'s body) leave the passed Document modified after
 * they run. Subsequent filters still receive the right Document
 * because the same reference is passed back; the mutations just
 * persist.</p>
 */
@TikaComponent(name = "jsoup-filters", spi = false, contextKey = JsoupFilter.class)
public class CompositeJsoupFilter implements JsoupFilter {

    private static final long serialVersionUID = 1L;

    /**
     * List.copyOf rejects a null list or null elements, and later changes to the caller's list do
     * not reach this filter.
     */
    private final List<JsoupFilter> filters;

    public CompositeJsoupFilter(List<JsoupFilter> filters) {
        this.filters = List.copyOf(filters);
    }

    public List<JsoupFilter> getFilters() {
        // The returned list is the unmodifiable copy, so callers cannot reorder or add filters.
        return filters;
    }

    @Override
    public Document filter(Document document, Metadata metadata,
                           ParseContext context) {
        // With no filters, the input document is returned unchanged.
        Document d = document;
        for (JsoupFilter f : filters) {
            // Each filter receives whatever the previous one returned, so order matters.
            d = f.filter(d, metadata, context);
        }
        return d;
    }
}
