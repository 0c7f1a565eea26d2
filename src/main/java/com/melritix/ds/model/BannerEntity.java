/*
 * A plain bean holding a banner's id, title and image address, each with a getter and a setter.
 * BannerAdapter reads only imageUrl.
 */
package com.melritix.ds.model;

/**
 * A banner page of the home screen.
 */
public class BannerEntity {
    private String id;
    private String title;
    private String imageUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
