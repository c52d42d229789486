/*
 * Marks an interface type as a command service that can be read through reflection at run time,
 * with an optional service name.
 */
package net.sollalia.persistence.client.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface CommandService {
    /**
     * Set the service name.
     */
    String value() default "";
}
