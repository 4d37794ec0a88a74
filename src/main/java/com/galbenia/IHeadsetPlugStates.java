/*
 * HeadsetPlugReceiver calls these on its context when the plug state changes.
 */
package com.galbenia;

public interface IHeadsetPlugStates {
    /** 耳机已断开 */
    void unConected();
    /** 耳机已连接 */
    void conected();
}
