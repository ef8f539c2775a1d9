package org.apache.tika.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Names a component and the {@code ParseContext} key that callers look it up by.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TikaComponent {

    String name();

    boolean spi();

    Class<?> contextKey();
}
