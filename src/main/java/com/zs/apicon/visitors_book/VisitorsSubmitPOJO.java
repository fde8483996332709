/*
 * Mutable request body whose setters fill the company, event and agent details and the visitor
 * list, while only the visitor list and the status can be read back.
 */
package com.zs.apicon.visitors_book;

import com.zs.apicon.splash.feature_models.AttendeesPOJO;

import java.util.List;

/**
 * The body of the sync and e-mail requests, and the status that the server answers with.
 */
public class VisitorsSubmitPOJO {

    private String companyName;
    private String eventId;
    private String companyEmail;
    private String agentName;
    private String agentPhone;
    /**
     * The setter stores the list reference it is given, so later changes to that list show through
     * the getter.
     */
    private List<AttendeesPOJO> visitorsList;
    /**
     * There is no setter, so the status is set only when a reply is read into this type, and it is
     * null on a body built here.
     */
    private String status;

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAgentPhone(String agentPhone) {
        this.agentPhone = agentPhone;
    }

    public List<AttendeesPOJO> getVisitorsList() {
        return visitorsList;
    }

    public void setVisitorsList(List<AttendeesPOJO> visitorsList) {
        this.visitorsList = visitorsList;
    }

    public String getStatus() {
        return status;
    }
}
