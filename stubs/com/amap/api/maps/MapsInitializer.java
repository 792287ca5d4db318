/*
 * Plain stand-in for the AMap map SDK (com.amap.api.maps): where offline map data is kept.
 */
package com.amap.api.maps;

public class MapsInitializer {
    public static String sdcardDir = "";
}
