/*
 * Holds the limits and switches that Readability reads straight from its package-private fields;
 * the setters do not check their arguments.
 */
package org.apache.tika.readability;

/**
 * Settings for one {@link Readability} run. Each setter returns the options, so calls chain.
 */
public class ReadabilityOptions {

    /**
     * Both limits default to the type's maximum, so no limit applies unless set.
     */
    int maxElemsToParse = Integer.MAX_VALUE;
    long maxTextScanned = Long.MAX_VALUE;
    /**
     * Below this many characters the pruned result is retried on the unpruned page.
     */
    int charThreshold = 500;
    boolean keepClasses;
    String documentUri;

    public ReadabilityOptions maxElemsToParse(int maxElemsToParse) {
        this.maxElemsToParse = maxElemsToParse;
        return this;
    }

    public ReadabilityOptions maxTextScanned(long maxTextScanned) {
        this.maxTextScanned = maxTextScanned;
        return this;
    }

    public ReadabilityOptions charThreshold(int charThreshold) {
        this.charThreshold = charThreshold;
        return this;
    }

    public ReadabilityOptions keepClasses(boolean keepClasses) {
        this.keepClasses = keepClasses;
        return this;
    }

    public ReadabilityOptions documentUri(String documentUri) {
        this.documentUri = documentUri;
        return this;
    }
}
