package com.dorrono.ecsdk.api.model.organization;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A topic of an organisation ("/organization.topic.list") and whether the user is subscribed.
 */
public class ECTopicData implements Serializable {

    @Expose
    public int id;

    @Expose
    public String name;

    @Expose
    public boolean subscribed;

    @Override
    public boolean equals(Object o) {
        return o instanceof ECTopicData && ((ECTopicData) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
