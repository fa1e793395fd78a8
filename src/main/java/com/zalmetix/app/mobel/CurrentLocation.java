/*
 * Holds one process-wide location fix in static fields, which stay zero until assigned.
 */
package com.zalmetix.app.mobel;

public class CurrentLocation {
    public static long locTime = 0L;
    public static double latitude = 0;
    public static double longitude = 0;
}
