package org.apache.tika.metadata;

/**
 * Metadata names taken from HTTP headers.
 */
public interface HttpHeaders {

    String CONTENT_LOCATION = "Content-Location";
}
