/*
 * Hands out client-side proxies for service interfaces, built by a ProxyFactory made from either a
 * base URL or a ServiceHandler. Each getter looks the interface class up in one map and asks the
 * factory for a new proxy only on a miss, so later calls for that class get the same instance
 * back. Batch proxies go through cloneBatch before they are returned. JWT provider and
 * request-logging settings are passed straight to the factory.
 */
package net.sollalia.persistence.client;

import java.util.HashMap;
import java.util.Map;

import net.sollalia.persistence.client.auth.JwtProvider;
import net.sollalia.persistence.client.handler.ServiceHandler;
import net.sollalia.persistence.client.proxy.ProxyFactory;

public class DataAccessClient {

    private final ProxyFactory proxyFactory;
    /**
     * All four getters share this map, keyed only by the interface class, so the getter that first
     * sees a type decides which kind of proxy is stored for it.
     */
    private Map<Class<?>, Object> proxyCache;

    public DataAccessClient(String baseUrl) {
        proxyFactory = new ProxyFactory(baseUrl);
        proxyCache = new HashMap<>();
    }

    public DataAccessClient(ServiceHandler serviceHandler) {
        proxyFactory = new ProxyFactory(serviceHandler);
        proxyCache = new HashMap<>();
    }

    public static DataAccessClientBuilder builder() {
        return new DataAccessClientBuilder();
    }

    public void setJwtProvider(JwtProvider jwtProvider) {
        proxyFactory.setJwtProvider(jwtProvider);
    }

    public void logRequest(boolean logRequest) {
        proxyFactory.logRequest(logRequest);
    }

    @SuppressWarnings("unchecked")
    public <T> T getQuery(Class<T> queryType) {
        T proxy = (T) proxyCache.get(queryType);

        if (proxy == null) {
            proxy = proxyFactory.createQuery(queryType);
            proxyCache.put(queryType, proxy);
        }
        return proxy;

    }

    @SuppressWarnings("unchecked")
    public <T> T getCommand(Class<T> commandType) {
        T proxy = (T) proxyCache.get(commandType);

        if (proxy == null) {
            proxy = proxyFactory.createCommand(commandType);
            proxyCache.put(commandType, proxy);
        }
        return proxy;

    }

    @SuppressWarnings("unchecked")
    public <T> T getRepository(Class<T> repositoryType) {

        T proxy = (T) proxyCache.get(repositoryType);

        if (proxy == null) {
            proxy = proxyFactory.createRepository(repositoryType);
            proxyCache.put(repositoryType, proxy);
        }
        return proxy;

    }

    @SuppressWarnings("unchecked")
    public <T> T getBatch(Class<T> batchType) {
        T proxy = (T) proxyCache.get(batchType);

        if (proxy == null) {
            proxy = proxyFactory.createBatch(batchType);
            proxyCache.put(batchType, proxy);
        }
        // each caller gets its own copy of the cached batch proxy
        return proxyFactory.cloneBatch(batchType, proxy);
    }
}
