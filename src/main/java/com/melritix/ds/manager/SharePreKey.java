package com.melritix.ds.manager;

/**
 * Keys of the app's preferences.
 */
public class SharePreKey {
    /**
     * The logged-in student as JSON; empty when logged out.
     */
    public static final String LOGIN = "login";
    /**
     * Set once both question banks are copied into EXAM1_C1 and EXAM4_C1.
     */
    public static final String EXAMINIT = "examinit";
    public static final String EXAM1_C1 = "exam1_c1";
    public static final String EXAM4_C1 = "exam4_c1";
    public static final String EXAM1_C1_POSITION = "exam1_c1_position";
    public static final String EXAM4_C1_POSITION = "exam4_c1_position";
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
}
