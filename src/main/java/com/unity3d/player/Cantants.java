/*
 * Holds one shared flag, set by the install referrer check, marking organic installs.
 */
package com.unity3d.player;

public class Cantants {

    /**
     * 是否是自然流量
     */
    public static boolean IS_ORIGIN = false;

}
