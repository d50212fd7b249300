package com.dravivan.framework.dubbo;

import com.alibaba.dubbo.common.Constants;
import com.alibaba.dubbo.common.extension.Activate;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.Invocation;
import com.alibaba.dubbo.rpc.Invoker;
import com.alibaba.dubbo.rpc.Result;
import com.alibaba.dubbo.rpc.RpcException;
import com.dravivan.framework.context.AppNameContextHolder;
import com.dravivan.framework.context.DataSourceContextHolder;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Stand-in for the maker's shared framework (not served by any registry): a Dubbo call carries the
 * calling app (tenant) in the attachment {@code appName}; the provider makes it the app name and
 * data source of the thread for the length of the call. A call that carries none (such as a telnet
 * {@code invoke}) is made as the app of the setting {@code dubbo.provider.default-app-name}.
 */
@Activate(group = Constants.PROVIDER)
public class AppNameFilter implements Filter {

    public static final String APP_NAME = "appName";

    private static volatile String defaultAppName;

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        String appName = invocation.getAttachment(APP_NAME, defaultAppName);
        AppNameContextHolder.setAppName(appName);
        DataSourceContextHolder.setDBByAppName(appName);
        try {
            return invoker.invoke(invocation);
        } finally {
            AppNameContextHolder.setAppName(null);
            DataSourceContextHolder.setDBByAppName(null);
        }
    }

    /** Reads the app name of calls that carry none from the settings. */
    @Component
    public static class DefaultAppName {

        public DefaultAppName(@Value("${dubbo.provider.default-app-name}") String appName) {
            defaultAppName = appName;
        }
    }
}
