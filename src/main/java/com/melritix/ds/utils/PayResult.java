/*
 * Splits a pay result string into status, memo and result by scanning it with one pattern; the
 * getters return only what the constructor stored.
 */
package com.melritix.ds.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The pay SDK's answer, resultStatus={9000};memo={...};result={...}, read into its three parts.
 * A part that is missing stays null.
 */
public class PayResult {
    /**
     * The lazy group stops at the first "}" followed by ";" or the end, so "result={a}b};memo={}"
     * gives result "a}b" and memo "".
     */
    private static final Pattern PART = Pattern.compile("(resultStatus|memo|result)=\\{(.*?)\\}(?=;|$)");
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        Matcher matcher = PART.matcher(rawResult);
        // A part that appears twice keeps its last value.
        while (matcher.find()) {
            if ("resultStatus".equals(matcher.group(1))) {
                resultStatus = matcher.group(2);
            } else if ("memo".equals(matcher.group(1))) {
                memo = matcher.group(2);
            } else {
                result = matcher.group(2);
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
