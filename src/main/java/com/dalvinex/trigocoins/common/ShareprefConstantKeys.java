/*
 * Constant preference key strings, each equal to its field name, for location latitude, longitude
 * and milliseconds.
 */
package com.dalvinex.trigocoins.common;

public class ShareprefConstantKeys {

    public final static String Location_Lat = "Location_Lat";
    public final static String Location_Long = "Location_Long";
    public final static String Location_Date_Milli = "Location_Date_Milli";
}
