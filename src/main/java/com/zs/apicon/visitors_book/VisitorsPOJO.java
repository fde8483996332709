/*
 * Immutable holder of one visit's register number, remark and visit date, filled once through the
 * constructor and read back through the getters.
 */
package com.zs.apicon.visitors_book;

/**
 * A visit in tb_visitors_book that is waiting to be synced.
 */
public class VisitorsPOJO {

    private final String registerNumber;
    private final String remark;
    /**
     * Kept as the text it was given, since nothing here parses or checks the date.
     */
    private final String visittedDate;

    public VisitorsPOJO(String registerNumber, String remark, String visittedDate) {
        this.registerNumber = registerNumber;
        this.remark = remark;
        this.visittedDate = visittedDate;
    }

    public String getRegisterNumber() {
        return registerNumber;
    }

    public String getRemark() {
        return remark;
    }

    public String getVisittedDate() {
        return visittedDate;
    }
}
