package com.velrirel.utils.util;

import com.velrirel.utils.log.VelriRelLog;

/**
 * Short debug log used by the net and privacy code.
 */
public class LogUtil {

    /**
     * Same tag and level as VelriRelLog.d.
     */
    public static void d(String msg) {
        VelriRelLog.getInstance().d(msg);
    }
}
