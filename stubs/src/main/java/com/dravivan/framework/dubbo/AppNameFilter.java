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

/**
 * Stand-in for the maker's shared framework (not served by any registry): a Dubbo call carries the
 * calling app (tenant) in the attachment {@code appName}; the provider makes it the app name and
 * data source of the thread for the length of the call.
 */
@Activate(group = Constants.PROVIDER)
public class AppNameFilter implements Filter {

    public static final String APP_NAME = "appName";

    @Override
    public Result invoke(Invoker<?> invoker, Invocation invocation) throws RpcException {
        String appName = invocation.getAttachment(APP_NAME);
        AppNameContextHolder.setAppName(appName);
        DataSourceContextHolder.setDBByAppName(appName);
        try {
            return invoker.invoke(invocation);
        } finally {
            AppNameContextHolder.setAppName(null);
            DataSourceContextHolder.setDBByAppName(null);
        }
    }
}
