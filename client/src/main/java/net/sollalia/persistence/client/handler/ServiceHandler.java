/*
 * Takes one request's path, JSON body and token, and returns the JSON reply.
 */
package net.sollalia.persistence.client.handler;

public interface ServiceHandler {
    String handle(String path, String body, String jwt) throws Exception;
}
