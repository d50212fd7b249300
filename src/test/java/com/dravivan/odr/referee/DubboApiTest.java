package com.dravivan.odr.referee;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.SpringBootTest.WebEnvironment;

/**
 * Starts the program and calls its APIs over Dubbo, as their consumers do.
 */
@SpringBootTest(webEnvironment = WebEnvironment.DEFINED_PORT,
        properties = {"dubbo.protocol.port=${test.dubbo.port:20890}", "server.port=${test.server.port:18090}"})
public abstract class DubboApiTest {

    // This resolves to the port set in the properties above, 20890 unless test.dubbo.port is
    // given.
    @Value("${dubbo.protocol.port}")
    private int port;

    protected <T> T api(Class<T> type) {
        ReferenceConfig<T> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("referee-test"));
        reference.setInterface(type);
        // A direct URL skips any registry and calls the provider in this same JVM.
        reference.setUrl("dubbo://127.0.0.1:" + port);
        return reference.get();
    }

    /** The API with calls waiting up to the given time, for jobs that call other platforms. */
    protected <T> T api(Class<T> type, int timeoutMillis) {
        ReferenceConfig<T> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig("referee-test"));
        reference.setInterface(type);
        reference.setUrl("dubbo://127.0.0.1:" + port);
        // This replaces the default Dubbo timeout, which calls to other platforms could exceed.
        reference.setTimeout(timeoutMillis);
        return reference.get();
    }
}
