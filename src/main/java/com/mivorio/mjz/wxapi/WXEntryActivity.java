/*
 * Subclass of YokaEvent whose only member is a no-argument constructor.
 */
package com.mivorio.mjz.wxapi;

import com.velrirel.yoka.YokaEvent;

public class WXEntryActivity extends YokaEvent {
	
	public WXEntryActivity() {
		super();
	}
}
