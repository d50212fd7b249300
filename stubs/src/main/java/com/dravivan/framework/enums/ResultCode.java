package com.dravivan.framework.enums;

/**
 * Stand-in for the maker's shared framework (not served by any registry): a result code with its
 * text, as the framework's code enums and each service's own error codes give it, so that checks
 * and business errors can carry either.
 */
public interface ResultCode {

    int value();

    String desc();
}
