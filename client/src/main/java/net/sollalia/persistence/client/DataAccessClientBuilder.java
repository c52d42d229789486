/*
 * Collects optional settings and builds a DataAccessClient. A service handler, once set, takes
 * priority, and the base URL is used only when no handler was given; each setter returns the
 * builder so calls chain.
 */
package net.sollalia.persistence.client;

import net.sollalia.persistence.client.handler.ServiceHandler;

public class DataAccessClientBuilder {

    private String baseUrl;
    private ServiceHandler serviceHandler;

    public DataAccessClientBuilder baseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    public DataAccessClientBuilder serviceHandler(ServiceHandler serviceHandler) {
        this.serviceHandler = serviceHandler;
        return this;
    }

    public DataAccessClient build() {
        return serviceHandler == null ? new DataAccessClient(baseUrl) : new DataAccessClient(serviceHandler);
    }
}
