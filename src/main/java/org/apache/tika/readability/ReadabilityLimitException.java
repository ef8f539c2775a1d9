package org.apache.tika.readability;

/**
 * Thrown when a page exceeds the element or scanned-text limit of {@link ReadabilityOptions}.
 */
public class ReadabilityLimitException extends RuntimeException {

    public ReadabilityLimitException(String message) {
        super(message);
    }
}
