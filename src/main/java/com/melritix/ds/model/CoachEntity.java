/*
 * A serializable bean of coach data with a getter and a setter for each field, so it can be passed
 * whole between screens. Numeric fields that are never set stay at 0, and the object fields stay
 * null.
 */
package com.melritix.ds.model;

import java.io.Serializable;
import java.util.List;

/**
 * A coach of a driving school. type 2 teaches subject two, type 3 subject three.
 */
public class CoachEntity implements Serializable {
    private String id;
    private String driverSchoolId;
    /**
     * The field defaults to 0 when unset, which matches neither 2 nor 3 from the class comment.
     */
    private int type;
    private String name;
    private String icon;
    private String phone;
    private String des;
    private int coachAge;
    private int volume;
    private int onePass;
    private int ratingCount;
    /**
     * The list stays null until it is set. It holds CommentEntity objects, which are Serializable
     * too, so the whole coach can be serialized with its comments.
     */
    private List<CommentEntity> comments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDriverSchoolId() {
        return driverSchoolId;
    }

    public void setDriverSchoolId(String driverSchoolId) {
        this.driverSchoolId = driverSchoolId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getCoachAge() {
        return coachAge;
    }

    public void setCoachAge(int coachAge) {
        this.coachAge = coachAge;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getOnePass() {
        return onePass;
    }

    public void setOnePass(int onePass) {
        this.onePass = onePass;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public List<CommentEntity> getComments() {
        return comments;
    }

    public void setComments(List<CommentEntity> comments) {
        this.comments = comments;
    }
}
