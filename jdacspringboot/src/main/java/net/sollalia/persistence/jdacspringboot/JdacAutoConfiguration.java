/*
 * Spring Boot auto-configuration that imports DataAccessBeanRegistrar only when DataAccessClient
 * is on the classpath; the class defines no beans of its own.
 */
package net.sollalia.persistence.jdacspringboot;

import net.sollalia.persistence.client.DataAccessClient;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.boot.autoconfigure.condition.ConditionalOnClass;
import org.springframework.context.annotation.Import;

@AutoConfiguration
@ConditionalOnClass(DataAccessClient.class)
@Import(DataAccessBeanRegistrar.class)
public class JdacAutoConfiguration {
}
