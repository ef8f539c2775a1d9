/*
 * Extracts an Article in one parse call: after the element-limit check it reads head meta tags and
 * drops scripts and styles, scores paragraph blocks in a copy pruned of unlikely blocks, and
 * rescores the unpruned page when that result is under charThreshold characters. The chosen
 * content then loses classes and gets resolved links as the options say. Both grab passes add to
 * textScanned.
 */
package org.apache.tika.readability;

import java.net.URI;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * Extracts a page's main content: the block that scores best by its paragraphs, with its related
 * siblings. Changes the document that it is given.
 */
public class Readability {

    private static final Pattern POSITIVE = Pattern.compile(
            "article|body|content|entry|main|post|story|text", Pattern.CASE_INSENSITIVE);
    private static final Pattern NEGATIVE = Pattern.compile(
            "comment|footer|promo|related|share|sidebar|sponsor|widget", Pattern.CASE_INSENSITIVE);

    private final Document document;
    private final ReadabilityOptions options;
    // Adds up over both tries, so the limit bounds the whole run.
    private long textScanned;

    public Readability(Document document, ReadabilityOptions options) {
        this.document = document;
        this.options = options;
    }

    /** Returns the article, or null when the page has no text. */
    public Article parse() {
        // Checked before any change, so a page over the limit is left as it was.
        if (document.getAllElements().size() > options.maxElemsToParse) {
            throw new ReadabilityLimitException("more than " + options.maxElemsToParse + " elements");
        }
        Map<String, String> meta = new HashMap<>();
        // The first meta for each key wins, and a property attribute is preferred over name as the
        // key.
        for (Element m : document.head().select("meta[content]")) {
            meta.putIfAbsent(m.hasAttr("property") ? m.attr("property") : m.attr("name"),
                    m.attr("content"));
        }
        // Removed from the page itself before cloning, so neither scoring pass counts script or
        // style text.
        document.select("script, style, noscript").remove();

        // Pruning a copy keeps the unpruned document available for the fallback pass.
        Document pruned = document.clone();
        for (Element e : pruned.select("body *")) {
            if (Readerable.isUnlikely(e)) {
                e.remove();
            }
        }
        Element content = grab(pruned.body());
        int length = content.text().length();
        if (length < options.charThreshold) {
            // The dropped blocks may have held the text.
            Element kept = grab(document.body());
            if (kept.text().length() > length) {
                content = kept;
            }
        }
        if (content.text().isEmpty()) {
            return null;
        }

        if (!options.keepClasses) {
            content.select("[class]").removeAttr("class");
        }
        if (options.documentUri != null) {
            URI base = URI.create(options.documentUri);
            for (String key : List.of("href", "src")) {
                for (Element e : content.select("[" + key + "]")) {
                    e.attr(key, base.resolve(e.attr(key)).toString());
                }
            }
        }
        Element paragraph = content.selectFirst("p");
        // The excerpt prefers the description meta, then og:description, then the first
        // paragraph's text.
        String excerpt = meta.getOrDefault("description", meta.getOrDefault("og:description",
                paragraph == null ? null : paragraph.text()));
        String dir = content.select("[dir]").attr("dir");
        if (dir.isEmpty()) {
            dir = document.select("html").attr("dir");
        }
        return new Article(meta.getOrDefault("og:title", document.title()), meta.get("author"),
                excerpt, meta.get("og:site_name"), meta.get("article:published_time"),
                document.select("html").attr("lang"), dir, content);
    }

    /** Scores the blocks under body and gathers the best one with its related siblings. */
    private Element grab(Element body) {
        Map<Element, Double> scores = new LinkedHashMap<>();
        // Worked score: a 250-character paragraph with two commas adds 1 + 2 + 250/100 = 5
        // (integer division, capped at 3) to its parent and 2.5 to its grandparent.
        for (Element e : body.select("p, pre, td")) {
            String text = e.text();
            textScanned += text.length();
            if (textScanned > options.maxTextScanned) {
                throw new ReadabilityLimitException("text scanned over " + options.maxTextScanned);
            }
            if (text.length() >= 25) {
                double score = 1 + text.chars().filter(c -> c == ',').count()
                        + Math.min(text.length() / 100, 3);
                credit(scores, e.parent(), score);
                // The html element above the body is no block.
                if (e.parent() != body) {
                    credit(scores, e.parent().parent(), score / 2);
                }
            }
        }
        // Starts at body so that a page without any scored block falls back to the whole body.
        Element best = body;
        double top = Double.NEGATIVE_INFINITY;
        for (Map.Entry<Element, Double> entry : scores.entrySet()) {
            // Scores are scaled by the non-link share: 20 link characters in 100 turn 60 into 48.
            double score = entry.getValue() * (1 - linkDensity(entry.getKey()));
            entry.setValue(score);
            if (score > top) {
                top = score;
                best = entry.getKey();
            }
        }

        Element content = new Element("div");
        if (best == body) {
            // Reached when nothing was scored or the body itself scored best; the whole body
            // becomes the content.
            return content.appendChildren(body.childNodes());
        }
        // Siblings join if they scored at least a fifth of the best, but never below 10: a top of
        // 60 sets the bar at 12.
        double threshold = Math.max(10, top * 0.2);
        for (Element sibling : best.parent().children()) {
            // Unscored paragraphs still join when over 80 characters with under a quarter of their
            // text in links.
            boolean longParagraph = sibling.normalName().equals("p")
                    && sibling.text().length() > 80 && linkDensity(sibling) < 0.25;
            if (sibling == best || scores.getOrDefault(sibling, 0.0) >= threshold || longParagraph) {
                content.appendChild(sibling);
            }
        }
        return content;
    }

    private static void credit(Map<Element, Double> scores, Element block, double score) {
        // A block's first credit starts from its weight, so the weight counts once however many
        // paragraphs credit it.
        scores.put(block, scores.getOrDefault(block, weight(block)) + score);
    }

    /** A block's starting score, by class, id and tag. */
    private static double weight(Element block) {
        String names = block.className() + " " + block.id();
        // A div with class content starts at 5 + 25 = 30; one with class sidebar at 5 - 25 = -20.
        return (block.normalName().equals("div") ? 5 : 0)
                + (POSITIVE.matcher(names).find() ? 25 : 0) - (NEGATIVE.matcher(names).find() ? 25 : 0);
    }

    /** The share of the text that sits in links. */
    private static double linkDensity(Element e) {
        int length = e.text().length();
        return length == 0 ? 0 : (double) e.select("a").text().length() / length;
    }
}
