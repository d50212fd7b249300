/*
 * Starts a Spring Boot application that scans the whole com.dravivan package tree and registers
 * the MyBatis mappers, then publishes selected beans as Dubbo services. Publishing runs in an
 * ApplicationRunner, so it happens only after the context has finished starting. The runner walks
 * every bean definition and resolves the class behind any AOP proxy. For each bean whose class
 * lies under the service.dubbo package, it exports every interface that class directly implements.
 * All exports share one application, registry and protocol configuration built from the dubbo.*
 * properties.
 */
package com.dravivan.odr.referee;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;

import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Bean;

import tk.mybatis.spring.annotation.MapperScan;

/**
 * The referee service: brings up Spring, the datasource and the mappers, and exposes every API
 * implementation under service.dubbo as a Dubbo service.
 */
@SpringBootApplication(scanBasePackages = "com.dravivan")
@MapperScan("com.dravivan.odr.referee.dao.mapper")
public class RefereeApplication {

    /**
     * The check uses a plain startsWith on the fully qualified class name, so classes in
     * subpackages match as well.
     */
    private static final String DUBBO_SERVICE_PACKAGE = "com.dravivan.odr.referee.service.dubbo";

    public static void main(String[] args) {
        SpringApplication.run(RefereeApplication.class, args);
    }

    /**
     * The three values come from dubbo.application.name, dubbo.registry.address and
     * dubbo.protocol.port. With no defaults given, a missing property makes startup fail, and a
     * non-numeric port fails conversion to int.
     */
    @Bean
    public ApplicationRunner dubboExporter(ApplicationContext context,
            @Value("${dubbo.application.name}") String applicationName,
            @Value("${dubbo.registry.address}") String registryAddress,
            @Value("${dubbo.protocol.port}") int port) {
        return args -> {
            // One application, registry and protocol object is built here and reused for every
            // exported service, so all services share the same port and registry.
            ApplicationConfig application = new ApplicationConfig(applicationName);
            application.setLogger("slf4j");
            RegistryConfig registry = new RegistryConfig(registryAddress);
            ProtocolConfig protocol = new ProtocolConfig("dubbo", port);
            for (String name : context.getBeanDefinitionNames()) {
                Object bean = context.getBean(name);
                // The target class is used so a JDK proxy is still recognised, since its own class
                // name lies outside the package. The proxy itself is still what gets exported, so
                // its advice keeps applying.
                Class<?> type = AopUtils.getTargetClass(bean);
                if (!type.getName().startsWith(DUBBO_SERVICE_PACKAGE)) {
                    continue;
                }
                // getInterfaces returns only the interfaces declared on this class, not those
                // inherited from a superclass. A class with two API interfaces yields two services
                // backed by the same bean, and a class with none exports nothing.
                for (Class<?> api : type.getInterfaces()) {
                    export(application, registry, protocol, api, bean);
                }
            }
        };
    }

    /**
     * The raw ServiceConfig is needed because the interface arrives as Class<?>, which the generic
     * ServiceConfig<T> cannot accept without a cast.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void export(ApplicationConfig application, RegistryConfig registry, ProtocolConfig protocol,
            Class<?> api, Object bean) {
        ServiceConfig service = new ServiceConfig();
        service.setApplication(application);
        service.setRegistry(registry);
        service.setProtocol(protocol);
        service.setInterface(api);
        service.setRef(bean);
        // If export throws, the exception leaves the runner and startup fails, and beans not yet
        // visited are never exported.
        service.export();
    }
}
