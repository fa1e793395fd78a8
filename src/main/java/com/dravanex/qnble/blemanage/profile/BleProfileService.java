package com.dravanex.qnble.blemanage.profile;

import android.support.v4.app.JobIntentService;

/**
 * The background service that a scale's connection commands are queued to.
 */
public abstract class BleProfileService extends JobIntentService {
}
