package com.a3733.gamebox.bean.rxbus;

/**
 * Posted on the bus when the user logs out.
 */
public class LogoutEvent {
}
