/*
 * Subclass of YokaPayEvent whose only member is a no-argument constructor.
 */
package com.mivorio.mjz.wxapi;

import com.velrirel.yoka.YokaPayEvent;

public class WXPayEntryActivity extends YokaPayEvent {

    public WXPayEntryActivity() {
        super();
    }
}
