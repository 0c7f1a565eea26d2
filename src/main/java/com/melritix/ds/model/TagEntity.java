package com.melritix.ds.model;

import java.io.Serializable;

/**
 * A label of a driving school, such as its licence classes.
 */
public class TagEntity implements Serializable {
    private String id;
    private String name;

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
}
