package com.velrirel.pay;

import com.velrirel.base.VelriRelPluginBase;
import com.velrirel.params.VelriRelPayParams;

/**
 * A pay plugin; VelriRelPayManager hands each purchase to the first one configured.
 */
public abstract class VelriRelPayBase extends VelriRelPluginBase {

	/**
	 * Implementations report the outcome through VelriRelCallbackManager's pay callback, as
	 * YokaPay does.
	 */
	public abstract void pay(VelriRelPayParams params);

}
