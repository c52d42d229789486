/*
 * Maps a reflected method to a service method name and a return mapping name.
 */
package net.sollalia.persistence.client.proxy;

import java.lang.reflect.Method;

public interface ServiceMethodFinder {
    String find(Method m);

    String returnMapping(Method m);
}
