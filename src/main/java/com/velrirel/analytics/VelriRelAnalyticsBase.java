/*
 * Declares the event hooks each analytics plugin implements and VelriRelAnalyticsManager forwards
 * to; the permission-result callback has an empty body, so subclasses need not override it.
 */
package com.velrirel.analytics;

import com.velrirel.base.VelriRelPluginBase;

import java.util.Map;

public abstract class VelriRelAnalyticsBase extends VelriRelPluginBase{
	
	public abstract void eventCreateRole();
	
	public abstract void eventCustom(String key,Map<String,String> map);
	
	public abstract void eventEconomy(String type,int amount,float priceOfSingle);
	
	public abstract void eventExitGame();
	
	public abstract void eventLevelup();
	
	public abstract void eventLogin();
	
	public abstract void eventLogout();
	
	public abstract void eventPay();
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		
	}

}
