/*
 * A plain holder of player fields with no behaviour. The strings start as "" and the ints as 0, so
 * unset profile fields serialise cleanly unless a constructor passes null.
 */
package com.ixbevan.stat.bean;

import com.ixbevan.stat.report.DeviceInfo;

import java.util.HashSet;

/**
 * The player PlayerTracker reports: the profile fields, the roles seen, and the role data the pay
 * SDK fills in after login.
 */
public class PlayerBean {
    public String id = "";
    public String name = "";
    public int age = 0;
    public int gender = 0;
    public String source = "";
    public String rank = "";
    public String server = "";
    public String comment = "";
    public String role = "";
    /**
     * roles stays null until something assigns a set, so any reader must check for null before
     * iterating.
     */
    public HashSet roles = null;
    public String roleName = "";
    public String roleLevel = "";
    public String zoneName = "";
    public String partyName = "";
    /**
     * Stamped when the object is built, not when it is reported.
     */
    public long ts = DeviceInfo.getTimestamp();

    public PlayerBean() {
    }

    public PlayerBean(String roleId) {
        role = roleId;
    }

    public PlayerBean(String id, String name, int age, int gender, String source, String rank, String server, String comment) {
        this.id = id;
        this.name = name;
        this.age = age;
        this.gender = gender;
        this.source = source;
        this.rank = rank;
        this.server = server;
        this.comment = comment;
    }
}
