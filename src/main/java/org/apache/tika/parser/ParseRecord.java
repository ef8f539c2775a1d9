/*
 * Keeps warnings in the order added, and getWarnings returns the list itself, so later additions
 * show through it.
 */
package org.apache.tika.parser;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the warnings raised during one parse.
 */
public class ParseRecord {

    private final List<String> warnings = new ArrayList<>();

    public void addWarning(String warning) {
        warnings.add(warning);
    }

    public List<String> getWarnings() {
        return warnings;
    }
}
