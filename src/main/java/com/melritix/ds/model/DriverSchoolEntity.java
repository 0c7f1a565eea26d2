/*
 * A serializable driving school bean with a getter and a setter for each field, so a school can be
 * passed whole to another screen. Coordinates left unset stay at 0.0. The list fields (tags, phone
 * numbers and screen strings) stay null until set.
 */
package com.melritix.ds.model;

import java.io.Serializable;
import java.util.List;

/**
 * A driving school. brief and costDetail are HTML; star runs 0 to 4 and is shown one higher.
 */
public class DriverSchoolEntity implements Serializable {
    private String id;
    private String name;
    private String icon;
    private String address;
    /**
     * Together with longitude, this gives the school's position. MainApplication keeps the
     * device's latitude and longitude as doubles too.
     */
    private double latitude;
    private double longitude;
    /**
     * Both prices are whole ints and default to 0 when missing.
     */
    private int newPrice;
    private int fenqiPrice;
    private int pv;
    /**
     * The class comment gives the range 0 to 4, so code that shows the star count adds one.
     */
    private int star;
    /**
     * brief and costDetail hold HTML, as the class comment says, so they need an HTML-aware view
     * rather than plain text.
     */
    private String brief;
    private String costDetail;
    private List<TagEntity> tags;
    /**
     * A school can hold several phone numbers as strings, and the list is null when none are set.
     */
    private List<String> phone;
    /**
     * A list of strings that stays null when it is never set.
     */
    private List<String> screen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getNewPrice() {
        return newPrice;
    }

    public void setNewPrice(int newPrice) {
        this.newPrice = newPrice;
    }

    public int getFenqiPrice() {
        return fenqiPrice;
    }

    public void setFenqiPrice(int fenqiPrice) {
        this.fenqiPrice = fenqiPrice;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getCostDetail() {
        return costDetail;
    }

    public void setCostDetail(String costDetail) {
        this.costDetail = costDetail;
    }

    public List<TagEntity> getTags() {
        return tags;
    }

    public void setTags(List<TagEntity> tags) {
        this.tags = tags;
    }

    public List<String> getPhone() {
        return phone;
    }

    public void setPhone(List<String> phone) {
        this.phone = phone;
    }

    public List<String> getScreen() {
        return screen;
    }

    public void setScreen(List<String> screen) {
        this.screen = screen;
    }
}
