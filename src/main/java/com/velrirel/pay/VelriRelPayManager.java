/*
 * Routes pay requests and product-detail queries to the first plugin held in the inherited
 * pluginList. When no plugin is present, or the call throws, failure is reported through the
 * shared pay callback with code 1 instead of raising an exception.
 */
package com.velrirel.pay;

import com.velrirel.VelriRel;
import com.velrirel.base.VelriRelPluginManager;
import com.velrirel.callback.IQueryProductDetailsCallBack;
import com.velrirel.callback.VelriRelCallbackManager;
import com.velrirel.params.VelriRelPayParams;
import com.velrirel.utils.VelriRelUtil;
import com.velrirel.utils.log.VelriRelLog;

import java.util.List;

public class VelriRelPayManager extends VelriRelPluginManager {

    private static VelriRelPayManager instance;

    public VelriRelPayManager() {
        // Sets the plugin type that the no-plugin log lines below print.
        pluginType = "pay";
    }

    public static VelriRelPayManager getInstance() {
        if (instance == null) {
            // Created lazily on the first getInstance call, and later calls return the same
            // object.
            instance = new VelriRelPayManager();
        }
        return instance;
    }

    public void pay(VelriRelPayParams params) {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            VelriRelCallbackManager.getInstance().callPayCallback(1,
                    VelriRelUtil.getString(VelriRel.getInstance().getContext(), "velrirel_pay_failed"));
            return;
        }

        //只使用单渠道
        try {
            // Only index 0 is used even when more plugins are loaded. A plugin that is not a
            // VelriRelPayBase throws ClassCastException, which the catch turns into a failed-pay
            // callback.
            VelriRelPayBase pay = (VelriRelPayBase) this.pluginList.get(0);
            pay.pay(params);
        } catch (Throwable e) {
            VelriRelLog.getInstance().e(e, "pay+++++调用失败+++++", new Object[0]);
            // The message passed on is e.getMessage(), which can be null for exceptions built
            // without one.
            VelriRelCallbackManager.getInstance().callPayCallback(1, e.getMessage());
        }
    }


    public void queryPruductDetails(List<String> params, IQueryProductDetailsCallBack callBack) {
        if (pluginList == null || pluginList.isEmpty()) {
            VelriRelLog.getInstance().d("Could not find a plugin,type=" + pluginType);
            // Both the empty-list path and the exception path report through callPayCallback, and
            // the passed callBack is not called on either.
            VelriRelCallbackManager.getInstance().callPayCallback(1,
                    VelriRelUtil.getString(VelriRel.getInstance().getContext(), "velrirel_pay_failed"));
            return;
        }

        //只使用单渠道
        try {
            VelriRelPayBase pay = (VelriRelPayBase) this.pluginList.get(0);
            pay.queryPruductDetails(params, callBack);
        } catch (Throwable e) {
            VelriRelLog.getInstance().e(e, "queryPruductDetails+++++调用失败+++++", new Object[0]);
            VelriRelCallbackManager.getInstance().callPayCallback(1, e.getMessage());
        }
    }
}
