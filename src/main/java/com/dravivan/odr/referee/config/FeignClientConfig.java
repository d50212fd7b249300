package com.dravivan.odr.referee.config;

import com.alibaba.fastjson.JSON;
import com.dravivan.odr.referee.service.feignclient.DaoJiaoClient;

import java.nio.charset.StandardCharsets;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

import feign.Feign;
import feign.Util;

/**
 * 第三方平台的 Feign 客户端，请求与返回都是 JSON
 */
@Configuration
public class FeignClientConfig {

    @Bean
    public DaoJiaoClient daoJiaoClient(@Value("${daojiao.url}") String url) {
        // hutool (MyHttpClientUtils) lets HttpURLConnection send restricted headers JVM-wide, so Feign's
        // own Content-Length would go out twice and be refused; the connection sends the body chunked.
        return Feign.builder()
                .requestInterceptor(template -> template.removeHeader("Content-Length"))
                .encoder((object, bodyType, template) -> template.body(JSON.toJSONBytes(object), StandardCharsets.UTF_8))
                .decoder((response, type) -> JSON.parseObject(Util.toByteArray(response.body().asInputStream()), type))
                .target(DaoJiaoClient.class, url);
    }
}
