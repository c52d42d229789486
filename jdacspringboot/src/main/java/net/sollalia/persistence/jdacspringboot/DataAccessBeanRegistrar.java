/*
 * A Spring Boot registrar that scans the auto-configuration packages for interfaces carrying one
 * of the four service annotations. It registers each one as a bean built by a single shared
 * DataAccessClient pointed at the jdac.base-url property. Batch beans are prototypes, so each
 * lookup or injection gets a fresh proxy with its own queue, and all others are singletons.
 */
package net.sollalia.persistence.jdacspringboot;

import java.util.Map;

import net.sollalia.persistence.client.DataAccessClient;
import net.sollalia.persistence.client.annotation.*;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.annotation.AnnotatedBeanDefinition;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.beans.factory.support.*;
import org.springframework.boot.autoconfigure.AutoConfigurationPackages;
import org.springframework.context.annotation.*;
import org.springframework.core.env.Environment;
import org.springframework.core.type.AnnotationMetadata;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

public class DataAccessBeanRegistrar implements ImportBeanDefinitionRegistrar {

    @Override
    @SuppressWarnings("unchecked")
    public void registerBeanDefinitions(AnnotationMetadata metadata, BeanDefinitionRegistry registry) {
        // Default scanning accepts only concrete classes, so candidates are redefined as
        // interfaces. Default filters are off, so only the annotation filter added below selects
        // them.
        var scanner = new ClassPathScanningCandidateComponentProvider(false) {
            @Override
            protected boolean isCandidateComponent(AnnotatedBeanDefinition beanDefinition) {
                return beanDefinition.getMetadata().isInterface();
            }
        };
        // Assumes the registry is also a bean factory, as Spring's default one is, so it can read
        // the environment and the scanned packages.
        BeanFactory beanFactory = (BeanFactory) registry;
        String baseUrl = beanFactory.getBean(Environment.class).getProperty("jdac.base-url");
        DataAccessClient client = new DataAccessClient(baseUrl);
        var annotations = Map.of(BeanType.QUERY, QueryService.class, BeanType.COMMAND, CommandService.class,
                BeanType.REPOSITORY, RepositoryService.class, BeanType.BATCH, BatchService.class);

        annotations.forEach((beanType, annotation) -> {
            // Filters are reset for each annotation so that one scan finds only that bean type's
            // interfaces.
            scanner.resetFilters(false);
            scanner.addIncludeFilter(new AnnotationTypeFilter(annotation));
            for (String basePackage : AutoConfigurationPackages.get(beanFactory)) {
                for (BeanDefinition candidate : scanner.findCandidateComponents(basePackage)) {
                    // A missing URL is an error only once an annotated interface is found, so an
                    // application without any such interface starts without the property.
                    if (baseUrl == null) {
                        throw new JDAC_SPRING_EXCEPTION("jdac.base-url is not set");
                    }
                    Class<?> type = ClassUtils.resolveClassName(candidate.getBeanClassName(), null);
                    // Beans are named by the interface's fully qualified name, and the supplier
                    // defers proxy creation until Spring asks for the bean.
                    registry.registerBeanDefinition(type.getName(), new RootBeanDefinition((Class<Object>) type,
                            beanType.equals(BeanType.BATCH) ? BeanDefinition.SCOPE_PROTOTYPE : BeanDefinition.SCOPE_SINGLETON,
                            () -> create(client, beanType, type)));
                }
            }
        });
    }

    private static Object create(DataAccessClient client, String beanType, Class<?> type) {
        return switch (beanType) {
            case BeanType.QUERY -> client.getQuery(type);
            case BeanType.COMMAND -> client.getCommand(type);
            case BeanType.REPOSITORY -> client.getRepository(type);
            default -> client.getBatch(type);
        };
    }
}
