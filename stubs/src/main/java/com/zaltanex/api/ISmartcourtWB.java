package com.zaltanex.api;

/**
 * Stand-in for the court mediation platform's web-service client (not served by any registry):
 * its port. Each call carries the account and the AES-encrypted request XML, and gives back the
 * AES-encrypted response XML.
 */
public interface ISmartcourtWB {

    String saveOrganization(String account, String content);

    String delOrg(String account, String content);

    String saveMediator(String account, String content);

    String delMediator(String account, String content);

    String saveMediationForOpen(String account, String content);
}
