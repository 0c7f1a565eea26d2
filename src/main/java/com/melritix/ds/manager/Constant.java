package com.melritix.ds.manager;

public class Constant {
    /**
     * The customer service phone number.
     */
    public static final String kefu = "4008001234";
}
