/*
 * A Parcelable carrier for one attendee. The first seven fields mirror the tb_attendees columns
 * read by AttendeesDAO.readAttendee, while remarks, visitedDate and syncStatus are filled only for
 * visitors book entries. writeToParcel and the Parcel constructor move all ten fields as strings
 * in one fixed order, and CREATOR connects them so the system can rebuild the object from an
 * Intent extra.
 */
package com.zs.apicon.splash.feature_models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An attendee (a tb_attendees row), and the visit that the visitors book keeps of one.
 */
public class AttendeesPOJO implements Parcelable {

    private String register_number;
    private String name;
    private String category_name;
    private String state;
    private String mobile_number;
    private String email;
    private String photo;
    /**
     * Stored in the remark column of tb_visitors_book by VisitorsDAO.addVisitorEntry.
     */
    private String remarks;
    /**
     * Plain text in whatever format the caller chose; the manual form uses dd/MM/yyyy hh:mm:ss.
     */
    private String visitedDate;
    /**
     * The sync_status column, read as a string by VisitorsDAO.getAllVisitors. addVisitorEntry does
     * not write it.
     */
    private String syncStatus;

    /**
     * An empty attendee with every field null. VisitorsDAO.getAttendeeDetails returns one when a
     * reg. no. is not found.
     */
    public AttendeesPOJO() {
    }

    /**
     * Reads in exactly the order writeToParcel writes. A new field must be added at the same place
     * in both methods, or every later field shifts into the wrong member.
     */
    protected AttendeesPOJO(Parcel in) {
        register_number = in.readString();
        name = in.readString();
        category_name = in.readString();
        state = in.readString();
        mobile_number = in.readString();
        email = in.readString();
        photo = in.readString();
        remarks = in.readString();
        visitedDate = in.readString();
        syncStatus = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(register_number);
        dest.writeString(name);
        dest.writeString(category_name);
        dest.writeString(state);
        dest.writeString(mobile_number);
        dest.writeString(email);
        dest.writeString(photo);
        dest.writeString(remarks);
        dest.writeString(visitedDate);
        dest.writeString(syncStatus);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the object, as getParcelableExtra does on
     * the badge screen.
     */
    public static final Creator<AttendeesPOJO> CREATOR = new Creator<AttendeesPOJO>() {
        @Override
        public AttendeesPOJO createFromParcel(Parcel in) {
            return new AttendeesPOJO(in);
        }

        @Override
        public AttendeesPOJO[] newArray(int size) {
            return new AttendeesPOJO[size];
        }
    };

    public String getRegister_number() {
        return register_number;
    }

    public void setRegister_number(String register_number) {
        this.register_number = register_number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getVisitedDate() {
        return visitedDate;
    }

    public void setVisitedDate(String visitedDate) {
        this.visitedDate = visitedDate;
    }

    public String getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(String syncStatus) {
        this.syncStatus = syncStatus;
    }
}
