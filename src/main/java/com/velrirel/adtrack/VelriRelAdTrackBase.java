package com.velrirel.adtrack;

import com.velrirel.base.VelriRelPluginBase;

/**
 * An ad-track plugin; VelriRelAdTrackManager hands each event to every one configured.
 */
public abstract class VelriRelAdTrackBase extends VelriRelPluginBase {

	public abstract void adTrackOnCustomEvent(String eventId, String label);

	public abstract void adTrackOnExit();

	public abstract void adTrackOnLoginSuccess();

	public abstract void adTrackOnPaymentEnd();

	public abstract void adTrackOnPaymentStart();

	/**
	 * Two register overloads, without arguments and with account type and success flag; a plugin
	 * must implement both.
	 */
	public abstract void adTrackOnRegister();

	public abstract void adTrackOnRegister(String accountType, boolean success);

	public abstract void sendTransactEvent(String pkgName, int base);

}
