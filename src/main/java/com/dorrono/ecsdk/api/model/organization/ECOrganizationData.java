package com.dorrono.ecsdk.api.model.organization;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.Expose;

import com.dorrono.ecsdk.utils.ECUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An organisation (service) the user can join ("/organization.list", "/organization.join").
 * Organisations are the same when their ids match.
 */
public class ECOrganizationData implements Serializable {

    @Expose
    public int id;

    @Expose
    public String name;

    @Expose
    public String shortCode;

    /**
     * Category, for example "transit", "airport", "school" or "city".
     */
    @Expose
    public String orgType;

    @Expose
    public String state;

    /**
     * Set for organisations joined with an access code.
     */
    @Expose
    public String accessCode;

    @Expose
    public boolean isPrivate;

    @Expose
    public int escanner;

    @Expose
    public String badgeImageUrl;

    @Expose
    public boolean allowAnonymous = true;

    @Expose
    public int mediaLimit = 6;

    @Expose
    public String reportTitle;

    @Expose
    public String reportPlaceholderText;

    @Expose
    public ECReportData report;

    @Expose
    public String eventSuccessMessage;

    @Expose
    public String eventDetailSuccessMessage;

    @Expose
    public String eventSuccessNumber;

    @Expose
    public String eventErrorMessage;

    @Expose
    public String eventErrorNumber;

    @Expose
    public List<String> languages;

    @Expose
    public List<ECRegistrationFieldData> registrationFields;

    /**
     * Language codes ("en", "es-US") the organisation allows; empty when it allows any.
     */
    public List<String> getAllowedLanguages() {
        return languages != null ? languages : new ArrayList<>();
    }

    /**
     * Takes the registration fields of an "/organization.join" answer for this organisation.
     */
    public void updateRegistrationFields(JsonObject organization) {
        if (organization == null || !organization.has("registrationFields") || !organization.get("registrationFields").isJsonArray()) {
            return;
        }
        JsonArray fields = organization.getAsJsonArray("registrationFields");
        if (registrationFields == null) {
            registrationFields = new ArrayList<>();
        }
        for (JsonElement element : fields) {
            ECRegistrationFieldData field = (ECRegistrationFieldData) ECUtils.getFromJSON(element, ECRegistrationFieldData.class);
            registrationFields.remove(field);
            registrationFields.add(field);
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ECOrganizationData && ((ECOrganizationData) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
