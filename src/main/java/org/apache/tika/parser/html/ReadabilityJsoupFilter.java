package org.apache.tika.parser.html;

import java.util.ArrayList;

import org.apache.tika.annotation.TikaComponent;
import org.apache.tika.config.OperatorOnly;
import org.apache.tika.metadata.HttpHeaders;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.metadata.Property;
import org.apache.tika.metadata.ReadabilityMetadata;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.ParseRecord;
import org.apache.tika.readability.Article;
import org.apache.tika.readability.Readability;
import org.apache.tika.readability.ReadabilityLimitException;
import org.apache.tika.readability.ReadabilityOptions;
import org.apache.tika.readability.Readerable;
import org.jsoup.nodes.Comment;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Node;

/**
 * Mutates a parsed HTML {@link Document} in place: replaces the
 * document body's children with the extracted main-content article
 * and stamps {@code ReadabilityMetadata.*} bookkeeping fields on the
 * passed {@link Metadata}. The same {@link Document} object is
 * returned to the caller (per the {@link JsoupFilter} contract).
 *
 * <p>When {@code requireReaderable} is {@code true} (default) and
 * the document fails {@link Readerable#isProbablyReaderable}, the
 * filter leaves the document completely untouched and sets
 * {@code readability:status = "not-readerable"}.</p>
 */
@TikaComponent(name = "readability-jsoup-filter", spi = false, contextKey = JsoupFilter.class)
public class ReadabilityJsoupFilter implements JsoupFilter {

    private static final long serialVersionUID = 1L;

    public static final int DEFAULT_MAX_ELEMENTS = 20_000;
    public static final long DEFAULT_MAX_TEXT_SCANNED = 50_000_000L;

    private int maxElements = DEFAULT_MAX_ELEMENTS;
    private long maxTextScanned = DEFAULT_MAX_TEXT_SCANNED;
    private int charThreshold = 500;
    private boolean keepClasses = false;
    private boolean requireReaderable = true;

    @Override
    public Document filter(Document document, Metadata metadata,
                           ParseContext context) {
        // Work on a copy; the readability engine mutates the document
        // extensively. If extraction bails (not-readerable, limit
        // hit, error), the original is returned with metadata
        // describing why.
        Document working = document.clone();
        // Comments are stripped only from the copy. Every bail-out below returns the original with
        // its comments intact.
        removeComments(working);

        boolean readerable = Readerable.isProbablyReaderable(working);
        // Recorded even when requireReaderable is false, so the heuristic result is always
        // visible.
        metadata.set(ReadabilityMetadata.READERABLE, readerable);
        if (requireReaderable && !readerable) {
            metadata.set(ReadabilityMetadata.STATUS, "not-readerable");
            return document;
        }

        // documentUri is taken from Content-Location and is absent when that field is unset.
        ReadabilityOptions options = new ReadabilityOptions()
                .maxElemsToParse(maxElements)
                .maxTextScanned(maxTextScanned)
                .charThreshold(charThreshold)
                .keepClasses(keepClasses)
                .documentUri(metadata.get(HttpHeaders.CONTENT_LOCATION));

        Article article;
        try {
            article = new Readability(working, options).parse();
        } catch (ReadabilityLimitException e) {
            // Limit hits get their own status and add no ParseRecord warning, unlike other
            // failures.
            metadata.set(ReadabilityMetadata.STATUS, "limit-exceeded");
            return document;
        } catch (RuntimeException e) {
            // The original document is returned untouched. The error
            // also surfaces in the per-parse ParseRecord, if present,
            // not just in the metadata field.
            metadata.set(ReadabilityMetadata.STATUS, "error");
            ParseRecord record = context.get(ParseRecord.class);
            if (record != null) {
                record.addWarning("readability failed: " + e);
            }
            return document;
        }

        // A null article leaves the document unchanged, like the other bail-outs.
        if (article == null) {
            metadata.set(ReadabilityMetadata.STATUS, "no-article");
            return document;
        }

        // Only this path writes article fields. Earlier exits set just READERABLE and STATUS.
        metadata.set(ReadabilityMetadata.STATUS, "extracted");
        setIfPresent(metadata, ReadabilityMetadata.TITLE, article.title());
        setIfPresent(metadata, ReadabilityMetadata.BYLINE, article.byline());
        setIfPresent(metadata, ReadabilityMetadata.EXCERPT, article.excerpt());
        setIfPresent(metadata, ReadabilityMetadata.SITE_NAME, article.siteName());
        setIfPresent(metadata, ReadabilityMetadata.PUBLISHED_TIME, article.publishedTime());
        setIfPresent(metadata, ReadabilityMetadata.LANG, article.lang());
        setIfPresent(metadata, ReadabilityMetadata.DIR, article.dir());

        // This is the only place the caller's document changes. The head is kept and the body's
        // children are replaced by content extracted from the working copy.
        document.body().empty().appendChild(article.content());
        return document;
    }

    private static void setIfPresent(Metadata metadata, Property p,
                                     String v) {
        // Null or empty values leave any existing value for that property in place.
        if (v != null && !v.isEmpty()) {
            metadata.set(p, v);
        }
    }

    /**
     * Recursively remove every {@link Comment} node below the given node.
     */
    private static void removeComments(Node node) {
        // Snapshot children first — Jsoup's NodeChildren view is live,
        // and Node#remove(...) invalidates indices.
        for (Node child : new ArrayList<>(node.childNodes())) {
            // Removal is safe mid-loop because iteration runs over a snapshot copy.
            if (child instanceof Comment) {
                child.remove();
            } else {
                // Recursion depth follows the document's nesting depth.
                removeComments(child);
            }
        }
    }

    public int getMaxElements() {
        return maxElements;
    }

    @OperatorOnly
    public void setMaxElements(int maxElements) {
        // Zero and negative limits are rejected. charThreshold has no such check.
        if (maxElements <= 0) {
            throw new IllegalArgumentException("maxElements must be > 0");
        }
        this.maxElements = maxElements;
    }

    public long getMaxTextScanned() {
        return maxTextScanned;
    }

    @OperatorOnly
    public void setMaxTextScanned(long maxTextScanned) {
        if (maxTextScanned <= 0) {
            throw new IllegalArgumentException("maxTextScanned must be > 0");
        }
        this.maxTextScanned = maxTextScanned;
    }

    public int getCharThreshold() {
        return charThreshold;
    }

    public void setCharThreshold(int charThreshold) {
        this.charThreshold = charThreshold;
    }

    public boolean isRequireReaderable() {
        return requireReaderable;
    }

    public void setRequireReaderable(boolean requireReaderable) {
        this.requireReaderable = requireReaderable;
    }

    public boolean isKeepClasses() {
        return keepClasses;
    }

    public void setKeepClasses(boolean keepClasses) {
        this.keepClasses = keepClasses;
    }
}
