package com.sqbox.lib.entity;

/**
 * Stand-in for a SqBox sandbox user.
 */
public class BUserInfo {
    public int id;
    public String name;
}
