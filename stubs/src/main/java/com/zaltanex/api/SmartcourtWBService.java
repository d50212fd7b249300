package com.zaltanex.api;

import cn.hutool.http.HttpRequest;

import java.net.URL;

/**
 * Stand-in for the court mediation platform's web-service client (not served by any registry):
 * the service at a URL. Its port posts each call as the form fields account and content to the
 * URL (without its query, such as "?wsdl") followed by "/" and the operation's name, and answers
 * the response body.
 */
public class SmartcourtWBService {

    private final String address;

    /**
     * Fetches no WSDL, unlike a generated JAX-WS service.
     */
    public SmartcourtWBService(URL wsdlLocation) {
        String url = wsdlLocation.toString();
        int query = url.indexOf('?');
        this.address = query < 0 ? url : url.substring(0, query);
    }

    public ISmartcourtWB getSmartcourtWBPort() {
        return new ISmartcourtWB() {
            @Override
            public String saveOrganization(String account, String content) {
                return call("saveOrganization", account, content);
            }

            @Override
            public String delOrg(String account, String content) {
                return call("delOrg", account, content);
            }

            @Override
            public String saveMediator(String account, String content) {
                return call("saveMediator", account, content);
            }

            @Override
            public String delMediator(String account, String content) {
                return call("delMediator", account, content);
            }

            @Override
            public String saveMediationForOpen(String account, String content) {
                return call("saveMediationForOpen", account, content);
            }
        };
    }

    /**
     * A plain form post, not a SOAP call.
     */
    private String call(String operation, String account, String content) {
        return HttpRequest.post(address + "/" + operation).form("account", account).form("content", content)
                .execute().body();
    }
}
