// Stand-in for the map SDK's tapped point of interest (the stand-in map has none to tap).
package com.baidu.mapapi.map;

public class MapPoi {
}
