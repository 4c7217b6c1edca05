/*
 * Extends IApplicationListener with one more hook, onProxyCreateAll, taking no arguments.
 */
package com.velrirel;

import com.velrirel.callback.IApplicationListener;

public interface IFullApplicationListener extends IApplicationListener {

    void onProxyCreateAll();

}
