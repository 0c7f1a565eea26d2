/*
 * Builds every backend address from one base. The constant members are computed once when the
 * class loads, so ds.server must be set before its first use. Members ending in "/" take an id
 * appended by the caller, and the methods build query strings, inserting their arguments as given
 * without URL encoding.
 */
package com.melritix.ds.net;

/**
 * Addresses of the app's backend. The base address is the system property ds.server, so a run or
 * a test can point the app at another host. Members used as X + id end in "/".
 */
public class UrlConstant {
    /**
     * The default ends in "/" and each path below is appended with no separator, so a ds.server
     * value must end in "/" as well.
     */
    public static final String BASE = System.getProperty("ds.server", "http://www.host.example/app/");

    public static final String banner = BASE + "banner";
    public static final String login = BASE + "login";
    public static final String student = BASE + "student/";
    public static final String studentUpdate = BASE + "student/update";
    public static final String driverSchoolDetail = BASE + "driverSchool/";
    public static final String coachDetail = BASE + "coach/";
    public static final String commentCreate = BASE + "comment/create";
    public static final String commentGet = BASE + "comments/student/";
    public static final String commentDel = BASE + "comment/delete/";
    public static final String feedback = BASE + "feedback";
    public static final String report = BASE + "report";
    public static final String isHasOrder = BASE + "order/isHas/";
    public static final String orderCreate = BASE + "order/create";
    public static final String getOrder = BASE + "orders/";
    public static final String orderDelete = BASE + "order/cancel/";
    public static final String payOrder = BASE + "order/pay";

    /**
     * Page 2 gives BASE + "driverSchools?page=2".
     */
    public static String driverSchools(int page) {
        return BASE + "driverSchools?page=" + page;
    }

    public static String coachs(String driverSchoolId, int type, int page) {
        return BASE + "coachs?driverSchoolId=" + driverSchoolId + "&type=" + type + "&page=" + page;
    }

    public static String commentsWithDriverSchoolId(String driverSchoolId, int page) {
        return BASE + "comments?driverSchoolId=" + driverSchoolId + "&page=" + page;
    }
}
