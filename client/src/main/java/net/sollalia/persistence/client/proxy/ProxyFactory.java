/*
 * Turns annotated interfaces into JDK dynamic proxies whose method calls become JSON requests.
 * Query, command and repository proxies send each call at once, to a path built from the interface
 * annotation and the method's mapping name, and decode the reply into the method's generic return
 * type. Batch proxies instead queue their calls and send the whole queue when a method declared by
 * Batch other than clean is invoked. Every request goes through one ServiceHandler, by default an
 * HTTP request to the base URL, with a token from the optional JwtProvider fetched anew each time.
 */
package net.sollalia.persistence.client.proxy;

import static java.nio.charset.StandardCharsets.UTF_8;

import java.lang.reflect.*;
import java.net.URL;
import java.net.URLConnection;
import java.util.*;

import com.fasterxml.jackson.databind.ObjectMapper;

import net.sollalia.persistence.client.Batch;
import net.sollalia.persistence.client.annotation.*;
import net.sollalia.persistence.client.auth.JwtProvider;
import net.sollalia.persistence.client.handler.ServiceHandler;

public class ProxyFactory implements ServiceMethodFinder {

    private final ObjectMapper objectMapper = new ObjectMapper();
    private final ServiceHandler serviceHandler;
    private JwtProvider jwtProvider;
    private boolean logRequest;

    /**
     * Holds one remote call: its mapping name, its optional return mapping and its arguments.
     * Jackson writes these components as the request JSON.
     */
    private record Call(String method, String mapping, Object[] args) {
    }

    public ProxyFactory(String baseUrl) {
        // Writing a body makes an HTTP connection send a POST; the whole response is read as UTF-8
        // text and handed back for Jackson to decode.
        serviceHandler = (path, body, jwt) -> {
            URLConnection connection = new URL(baseUrl + path).openConnection();
            connection.setRequestProperty("Content-Type", "application/json");
            if (jwt != null) {
                connection.setRequestProperty("Authorization", "Bearer " + jwt);
            }
            connection.setDoOutput(true);
            connection.getOutputStream().write(body.getBytes(UTF_8));
            return new String(connection.getInputStream().readAllBytes(), UTF_8);
        };
    }

    public ProxyFactory(ServiceHandler serviceHandler) {
        this.serviceHandler = serviceHandler;
    }

    public void setJwtProvider(JwtProvider jwtProvider) {
        this.jwtProvider = jwtProvider;
    }

    public void logRequest(boolean logRequest) {
        this.logRequest = logRequest;
    }

    /**
     * The interface must carry QueryService, because getAnnotation returns null otherwise and
     * value() then throws. For example, the value "people" gives the prefix "/query/people".
     */
    public <T> T createQuery(Class<T> queryType) {
        return create(queryType, "/query/" + queryType.getAnnotation(QueryService.class).value());
    }

    public <T> T createCommand(Class<T> commandType) {
        return create(commandType, "/command/" + commandType.getAnnotation(CommandService.class).value());
    }

    public <T> T createRepository(Class<T> repositoryType) {
        return create(repositoryType, "/repository/" + repositoryType.getAnnotation(RepositoryService.class).value());
    }

    public <T> T createBatch(Class<T> batchType) {
        return cloneBatch(batchType, null);
    }

    public <T> T cloneBatch(Class<T> batchType, T batch) {
        String path = "/batch/" + batchType.getAnnotation(BatchService.class).value() + "/";
        // For PeopleBatch extends Batch<List<Integer>> this resolves to List<Integer>, the type
        // every Batch method's reply is decoded into.
        Type resultType = objectMapper.constructType(batchType).findTypeParameters(Batch.class)[0];
        // Each proxy owns its own queue, so two batches of the same type never share calls.
        List<Call> queue = new ArrayList<>();
        return proxy(batchType, (proxy, method, args) -> {
            if (method.getDeclaringClass() != Batch.class) {
                queue.add(call(method, args));
            } else if (method.getName().equals("clean")) {
                queue.clear();
            } else {
                // For example, save() posts the queued calls as a JSON array to
                // "/batch/people/save".
                return send(path + method.getName(), queue, resultType);
            }
            return null;
        });
    }

    @Override
    public String find(Method m) {
        Query query = m.getAnnotation(Query.class);
        return query == null ? m.getName() : query.value();
    }

    @Override
    public String returnMapping(Method m) {
        ReturnMapping returnMapping = m.getAnnotation(ReturnMapping.class);
        return returnMapping == null ? null : returnMapping.value();
    }

    private <T> T create(Class<T> type, String path) {
        return proxy(type, (proxy, method, args) -> send(path + "/" + find(method), call(method, args),
                method.getGenericReturnType()));
    }

    private Call call(Method method, Object[] args) {
        // Proxies pass null args for no-argument methods; the empty array keeps the JSON args
        // field a list.
        return new Call(find(method), returnMapping(method), args == null ? new Object[0] : args);
    }

    private Object send(String path, Object request, Type resultType) throws Exception {
        String body = objectMapper.writeValueAsString(request);
        if (logRequest) {
            System.out.println(path + " " + body);
        }
        String jwt = jwtProvider == null ? null : jwtProvider.getToken();
        return objectMapper.readValue(serviceHandler.handle(path, body, jwt), objectMapper.constructType(resultType));
    }

    private static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
    }
}
