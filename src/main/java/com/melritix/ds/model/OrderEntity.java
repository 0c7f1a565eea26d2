/*
 * A serializable order bean with a getter and a setter for each field. It links a student, a
 * school and two coaches, each id held next to its display name. It also carries the price,
 * instalment flag, status, payment type and timestamp.
 */
package com.melritix.ds.model;

import java.io.Serializable;

/**
 * A learning order. payType 1 is Alipay and 2 WeChat; orderStatus is listed in MyOrderActivity.setSchedule.
 */
public class OrderEntity implements Serializable {
    /**
     * The order carries two identifiers, id and outTradeNo. CommentEntity also has an outTradeNo
     * field.
     */
    private String id;
    private String outTradeNo;
    private String studentId;
    private String name;
    private String phone;
    private String driverSchoolId;
    /**
     * Each id is stored with its name, so an order can be displayed from this object alone.
     */
    private String driverSchoolName;
    /**
     * The coachTwo and coachThree pairs are kept separately, so one order can name two different
     * coaches.
     */
    private String coachTwoId;
    private String coachTwoName;
    private String coachThreeId;
    private String coachThreeName;
    /**
     * Instalment flag; defaults to false when it is never set.
     */
    private boolean fenqi;
    /**
     * price and totalPrice are separate ints, and both default to 0 when missing.
     */
    private int price;
    private int totalPrice;
    /**
     * The status is a plain int whose values are listed in MyOrderActivity.setSchedule, so any new
     * status must be added there as well.
     */
    private int orderStatus;
    /**
     * Only 1 and 2 are named in the class comment. The default 0 names neither payment type.
     */
    private int payType;
    /**
     * A free-form string stored with the payment type.
     */
    private String payContent;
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

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getDriverSchoolId() {
        return driverSchoolId;
    }

    public void setDriverSchoolId(String driverSchoolId) {
        this.driverSchoolId = driverSchoolId;
    }

    public String getDriverSchoolName() {
        return driverSchoolName;
    }

    public void setDriverSchoolName(String driverSchoolName) {
        this.driverSchoolName = driverSchoolName;
    }

    public String getCoachTwoId() {
        return coachTwoId;
    }

    public void setCoachTwoId(String coachTwoId) {
        this.coachTwoId = coachTwoId;
    }

    public String getCoachTwoName() {
        return coachTwoName;
    }

    public void setCoachTwoName(String coachTwoName) {
        this.coachTwoName = coachTwoName;
    }

    public String getCoachThreeId() {
        return coachThreeId;
    }

    public void setCoachThreeId(String coachThreeId) {
        this.coachThreeId = coachThreeId;
    }

    public String getCoachThreeName() {
        return coachThreeName;
    }

    public void setCoachThreeName(String coachThreeName) {
        this.coachThreeName = coachThreeName;
    }

    public boolean isFenqi() {
        return fenqi;
    }

    public void setFenqi(boolean fenqi) {
        this.fenqi = fenqi;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getTotalPrice() {
        return totalPrice;
    }

    public void setTotalPrice(int totalPrice) {
        this.totalPrice = totalPrice;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPayType() {
        return payType;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public String getPayContent() {
        return payContent;
    }

    public void setPayContent(String payContent) {
        this.payContent = payContent;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
