/*
 * Holds an x and y float pair, both zero by default.
 */
package com.talviro.kingdom_storm.utils

data class Center(val pointX:Float = 0f,val pointY:Float = 0f){}
