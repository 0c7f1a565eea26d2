package com.melritix.ds.model;

import java.io.Serializable;

/**
 * One traffic sign: its name, its image as an asset:/// address and the text that explains it.
 */
public class BiaozhilistEntity implements Serializable {
    public String title;
    public String imageurl;
    public String content;
}
