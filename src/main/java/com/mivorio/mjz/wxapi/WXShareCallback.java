/*
 * Subclass of YokaShareEvent whose only member is a no-argument constructor.
 */
package com.mivorio.mjz.wxapi;

import com.velrirel.yoka.YokaShareEvent;

public class WXShareCallback extends YokaShareEvent {
	public WXShareCallback() {
        super();
    }
}
