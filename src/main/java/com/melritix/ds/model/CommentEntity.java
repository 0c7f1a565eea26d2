/*
 * A serializable bean of comment data with a getter and a setter for each field. It carries the
 * coach's id and name, the student's id, user name and icon, the school id, a trade number, the
 * text, a rating count, an anonymity flag and a timestamp.
 */
package com.melritix.ds.model;

import java.io.Serializable;

/**
 * A student's comment on a coach, written after an order reached that coach's subject.
 */
public class CommentEntity implements Serializable {
    private String id;
    private String coachId;
    /**
     * The name is kept next to coachId, so a comment can be shown without loading the coach.
     */
    private String coachName;
    private String studentId;
    /**
     * The user name and icon are copied into the comment together with studentId, so a list of
     * comments can show the writer directly.
     */
    private String studentUsername;
    private String studentIcon;
    private String driverSchoolId;
    /**
     * The field name matches OrderEntity's outTradeNo.
     */
    private String outTradeNo;
    private String content;
    private int ratingCount;
    /**
     * The flag defaults to false when it is never set.
     */
    private boolean anonymity;
    /**
     * The timestamp is held as a long and stays 0 when it is never set.
     */
    private long timestamp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCoachId() {
        return coachId;
    }

    public void setCoachId(String coachId) {
        this.coachId = coachId;
    }

    public String getCoachName() {
        return coachName;
    }

    public void setCoachName(String coachName) {
        this.coachName = coachName;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getStudentUsername() {
        return studentUsername;
    }

    public void setStudentUsername(String studentUsername) {
        this.studentUsername = studentUsername;
    }

    public String getStudentIcon() {
        return studentIcon;
    }

    public void setStudentIcon(String studentIcon) {
        this.studentIcon = studentIcon;
    }

    public String getDriverSchoolId() {
        return driverSchoolId;
    }

    public void setDriverSchoolId(String driverSchoolId) {
        this.driverSchoolId = driverSchoolId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getRatingCount() {
        return ratingCount;
    }

    public void setRatingCount(int ratingCount) {
        this.ratingCount = ratingCount;
    }

    public boolean isAnonymity() {
        return anonymity;
    }

    public void setAnonymity(boolean anonymity) {
        this.anonymity = anonymity;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
