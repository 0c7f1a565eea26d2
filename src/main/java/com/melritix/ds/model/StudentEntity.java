/*
 * A mutable record of one student's profile: each field has a plain getter and setter that read or
 * write it unchanged, with no checks, so any String may be null and the object can be filled field
 * by field.
 */
package com.melritix.ds.model;

import java.io.Serializable;

/**
 * The logged-in student, cached as JSON under SharePreKey.LOGIN. sex 0 is male.
 */
public class StudentEntity implements Serializable {
    /**
     * Each String field stays null until its setter runs; every field is a String or an int, so
     * the class's Serializable contract holds for all of them.
     */
    private String id;
    private String phone;
    private String username;
    private String realname;
    /**
     * Starts at 0 when never set, so a student whose sex was never filled in reads as male under
     * the rule above.
     */
    private int sex;
    private String icon;
    private String driverSchoolId;
    private String coachIdTwo;
    private String coachIdThree;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDriverSchoolId() {
        return driverSchoolId;
    }

    public void setDriverSchoolId(String driverSchoolId) {
        this.driverSchoolId = driverSchoolId;
    }

    public String getCoachIdTwo() {
        return coachIdTwo;
    }

    public void setCoachIdTwo(String coachIdTwo) {
        this.coachIdTwo = coachIdTwo;
    }

    public String getCoachIdThree() {
        return coachIdThree;
    }

    public void setCoachIdThree(String coachIdThree) {
        this.coachIdThree = coachIdThree;
    }
}
