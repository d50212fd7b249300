/*
 * Supplies two string-keyed lookup maps, one of disputes and one of users, read from spreadsheets.
 */
package com.dravivan.odr.referee.service.importrpa;

import com.dravivan.odr.referee.dto.RpaUserInfoDTO;

import java.util.Map;

public interface RpaCaseService {
    Map<String, String> getDisputesFromExcel();

    Map<String, RpaUserInfoDTO> getUserMapFromExcel();
}
