package com.dorrono.ecsdk.api.model.organization;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Objects;

/**
 * A registration field an organisation asks for (for example "group_code") and the user's value.
 * Fields are the same when id and name match, whatever the value.
 */
public class ECRegistrationFieldData implements Serializable {

    @Expose
    public int id;

    @Expose
    public String name;

    @Expose
    public String value;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ECRegistrationFieldData)) {
            return false;
        }
        ECRegistrationFieldData other = (ECRegistrationFieldData) o;
        return id == other.id && (name == null ? other.name == null : name.equalsIgnoreCase(other.name));
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name == null ? null : name.toLowerCase());
    }
}
