/*
 * Declares a service type that adds nothing beyond the generic BaseService operations.
 */
package com.dravivan.odr.referee.service.mybatis;

import com.dravivan.odr.referee.service.base.BaseService;

public interface LawCaseImportService<T> extends BaseService<T> {
}
