package com.dravivan.framework.enums;

/**
 * Stand-in for the maker's shared framework (not served by any registry): a result code with its
 * text, as the framework's and each service's code enums give it to DubboResultBuilder,
 * AssertUtils and DubboBusinessException.
 */
public interface ResultCode {

    int value();

    String desc();
}
