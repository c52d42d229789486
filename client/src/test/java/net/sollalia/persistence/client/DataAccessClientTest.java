/*
 * Exercises the client end to end, once against a local stub backend and once with an inline
 * handler that echoes the request path and token.
 */
package net.sollalia.persistence.client;

import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import org.junit.jupiter.api.Test;

import net.sollalia.persistence.client.annotation.*;

class DataAccessClientTest {

    @BatchService("people")
    interface PeopleBatch extends Batch<List<Integer>> {
        void add(String name);
    }

    @QueryService("people")
    interface PeopleQuery {
        @Query("named")
        List<Object> find(String name);
    }

    @Test
    void batchSavesRowsThatAQueryFinds() throws Exception {
        Process backend = new ProcessBuilder("python3", "../stubs/backend.py", "0").start();
        try {
            // The stub prints its listening port as its first line of output.
            DataAccessClient client = DataAccessClient.builder().baseUrl("http://localhost:" + backend.inputReader().readLine()).build();
            PeopleBatch batch = client.getBatch(PeopleBatch.class);
            batch.add("Ada");
            batch.add("Bob");
            // This second batch proxy has its own queue, so Eve is never sent and only two rows
            // are saved.
            client.getBatch(PeopleBatch.class).add("Eve");
            assertEquals(List.of(1, 1), batch.save());
            assertEquals(List.of(Map.of("id", 2, "name", "Bob")), client.getQuery(PeopleQuery.class).find("Bob"));
        } finally {
            backend.destroy();
        }
    }

    @Test
    void serviceHandlerGetsPathAndToken() {
        // The handler replies with a one-element JSON array, which decodes into the List<Object>
        // return type and exposes the path and token it received.
        DataAccessClient client = new DataAccessClient((path, body, jwt) -> "[\"" + path + " " + jwt + "\"]");
        client.setJwtProvider(() -> "TOKEN");
        assertEquals(List.of("/query/people/named TOKEN"), client.getQuery(PeopleQuery.class).find("Ada"));
    }
}
