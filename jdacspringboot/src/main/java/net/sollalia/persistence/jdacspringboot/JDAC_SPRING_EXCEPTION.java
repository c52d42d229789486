/*
 * Unchecked, message-only exception, so methods that throw it need not declare it.
 */
package net.sollalia.persistence.jdacspringboot;

public class JDAC_SPRING_EXCEPTION extends RuntimeException {
    public JDAC_SPRING_EXCEPTION(String message) {
        super(message);
    }

}
