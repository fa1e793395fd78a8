/*
 * Binds a scale, its user, the host's protocol delegate and an Android context into one object;
 * all four are final and set by a package-private constructor, so only code in this package
 * creates handlers.
 */
package com.yolanda.health.qnblesdk.out;

import android.content.Context;

import com.dravanex.scale.model.BleScale;
import com.dravanex.scale.model.BleUser;
import com.yolanda.health.qnblesdk.listener.QNBleProtocolDelegate;

/**
 * The protocol of a scale whose GATT connection the host app keeps itself.
 */
public class QNBleProtocolHandler {
    private final BleScale scale;
    private final BleUser user;
    private final QNBleProtocolDelegate delegate;
    private final Context context;

    QNBleProtocolHandler(BleScale scale, BleUser user, QNBleProtocolDelegate delegate, Context context) {
        this.scale = scale;
        this.user = user;
        this.delegate = delegate;
        this.context = context;
    }
}
