/*
 * Boots a context from this test's package, where PeopleBatch is scanned, to check batch bean
 * scope and the base-URL requirement.
 */
package net.sollalia.persistence.jdacspringboot;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

import net.sollalia.persistence.client.Batch;
import net.sollalia.persistence.client.annotation.BatchService;

@SpringBootApplication
class JdacAutoConfigurationTest {

    @BatchService("people")
    interface PeopleBatch extends Batch<Object> {
    }

    @Test
    void batchBeansArePrototypesAndNeedTheBaseUrl() {
        var context = SpringApplication.run(getClass(), "--jdac.base-url=http://localhost:1");
        // Creating proxies sends no request, so the unreachable URL is harmless, and two lookups
        // yield distinct prototype instances.
        assertNotSame(context.getBean(PeopleBatch.class), context.getBean(PeopleBatch.class));
        assertThrows(JDAC_SPRING_EXCEPTION.class, () -> SpringApplication.run(getClass()));
    }
}
