/*
 * Keys the readability filter writes into Metadata, all prefixed readability:; values are strings,
 * READERABLE holding true or false and STATUS a word such as extracted, no-article or error.
 */
package org.apache.tika.metadata;

/**
 * The fields that the readability filter stamps on the metadata.
 */
public interface ReadabilityMetadata {

    Property READERABLE = new Property("readability:readerable");
    Property STATUS = new Property("readability:status");
    Property TITLE = new Property("readability:title");
    Property BYLINE = new Property("readability:byline");
    Property EXCERPT = new Property("readability:excerpt");
    Property SITE_NAME = new Property("readability:siteName");
    Property PUBLISHED_TIME = new Property("readability:publishedTime");
    Property LANG = new Property("readability:lang");
    Property DIR = new Property("readability:dir");
}
