package com.kotlin.entity;

/**
 * The answer to a report.
 */
public class Report {
    /**
     * A limit_ad of "1" turns ad_status on. ReportTest shows when "0" clears it.
     */
    private String limit_ad;

    public String getLimit_ad() {
        return limit_ad;
    }
}
