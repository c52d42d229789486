/*
 * Supplies the bearer token; the proxy factory asks for it on every request.
 */
package net.sollalia.persistence.client.auth;

public interface JwtProvider {
    String getToken();
}
