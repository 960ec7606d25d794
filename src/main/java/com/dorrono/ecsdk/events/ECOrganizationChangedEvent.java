/*
 * Holds one ECOrganizationData in a public final field that the constructor assigns once, and the
 * constructor does no null check.
 */
package com.dorrono.ecsdk.events;

import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;

/**
 * Posted when the active organisation changed.
 */
public class ECOrganizationChangedEvent {
    public final ECOrganizationData organization;

    public ECOrganizationChangedEvent(ECOrganizationData organization) {
        this.organization = organization;
    }
}
