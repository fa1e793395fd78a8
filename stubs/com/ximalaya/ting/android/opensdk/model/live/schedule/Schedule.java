package com.ximalaya.ting.android.opensdk.model.live.schedule;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;

/**
 * Stand-in for the Ximalaya audiobook SDK (com.ximalaya.ting.android.opensdk), whose content server can't be had: a radio schedule entry (the
 * catalogue has none).
 */
public class Schedule extends PlayableModel {
    private Program relatedProgram;

    public Program getRelatedProgram() {
        return relatedProgram;
    }
}
