package com.dravivan.odr.referee.config;

import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.dravivan.odr.referee.api.AttachmentApi;
import com.dravivan.odr.referee.api.CaseMeetingApi;
import com.dravivan.odr.referee.api.MediationInfoApi;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * APIs of this service that built code calls but whose implementations are not in the build yet
 * (AttachmentApiServiceImpl, MediationInfoApiServiceImpl, CaseMeetingApiServiceImpl): they are
 * reached as any other caller reaches them, through Dubbo on this program's own port, connecting at
 * the first call, which fails until the implementation is exposed. Drop a bean here when its implementation comes in.
 */
@Configuration
public class OwnApiReferences {

    @Value("${dubbo.application.name}")
    private String applicationName;

    @Value("${dubbo.protocol.port}")
    private int port;

    @Bean
    public AttachmentApi attachmentApi() {
        return reference(AttachmentApi.class);
    }

    @Bean
    public MediationInfoApi mediationInfoApi() {
        return reference(MediationInfoApi.class);
    }

    @Bean
    public CaseMeetingApi caseMeetingApi() {
        return reference(CaseMeetingApi.class);
    }

    private <T> T reference(Class<T> type) {
        ReferenceConfig<T> reference = new ReferenceConfig<>();
        reference.setApplication(new ApplicationConfig(applicationName));
        reference.setInterface(type);
        reference.setUrl("dubbo://127.0.0.1:" + port);
        reference.setCheck(false);
        reference.setLazy(true);
        return reference.get();
    }
}
