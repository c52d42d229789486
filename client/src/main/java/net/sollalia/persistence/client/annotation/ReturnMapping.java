/*
 * Tags an interface method with a required mapping name for its return value, readable through
 * reflection at run time.
 */
package net.sollalia.persistence.client.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface ReturnMapping {
    /**
     * Set the mapping name.
     */
    String value();

}
