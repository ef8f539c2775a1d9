package org.apache.tika.metadata;

/**
 * A named metadata field; its name is the key that {@link Metadata} stores its value under.
 */
public record Property(String name) {
}
