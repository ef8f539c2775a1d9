/*
 * Builds the metadata, ParseRecord and ParseContext a parser would, registers a composite holding
 * only the readability filter under JsoupFilter, then runs it on the parsed file and prints
 * metadata, warnings and the resulting body.
 */
package org.apache.tika.parser.html;

import java.io.File;
import java.util.List;

import org.apache.tika.metadata.HttpHeaders;
import org.apache.tika.metadata.Metadata;
import org.apache.tika.parser.ParseContext;
import org.apache.tika.parser.ParseRecord;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * Plays a caller: filters an HTML file (arguments: the file, optionally its Content-Location).
 */
public class ReadabilityExample {

    public static void main(String[] args) throws Exception {
        Metadata metadata = new Metadata();
        if (args.length > 1) {
            metadata.set(HttpHeaders.CONTENT_LOCATION, args[1]);
        }
        ParseRecord record = new ParseRecord();
        ParseContext context = new ParseContext();
        // Registered so the filter's warnings reach record and get printed.
        context.set(ParseRecord.class, record);
        context.set(JsoupFilter.class,
                new CompositeJsoupFilter(List.of(new ReadabilityJsoupFilter())));
        // Looked up from the context by its key class, as a caller would.
        Document document = context.get(JsoupFilter.class)
                .filter(Jsoup.parse(new File(args[0])), metadata, context);
        System.out.println(metadata + "\n" + record.getWarnings() + "\n" + document.body().html());
    }
}
