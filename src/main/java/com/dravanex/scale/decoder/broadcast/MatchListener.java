package com.dravanex.scale.decoder.broadcast;

/**
 * Told when a one-to-one broadcast scale shows it is bound to this phone.
 */
public interface MatchListener {
    void onMatched();
}
