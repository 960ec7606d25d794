package com.dorrono.ecsdk.api.model.organization;

import com.google.gson.annotations.Expose;

import com.dorrono.ecsdk.api.model.ECGenericData;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * One option of an organisation's report form; type is "text", "toggle", "reportType" or
 * "reportLocation", list the choices of the list types. Items are the same when type and name
 * match.
 */
public class ECReportItemData implements Serializable {

    @Expose
    public String name;

    @Expose
    public String type;

    @Expose
    public boolean required;

    @Expose
    public Object defaultValue;

    @Expose
    public List<ECGenericData> list;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ECReportItemData)) {
            return false;
        }
        ECReportItemData other = (ECReportItemData) o;
        return Objects.equals(type, other.type) && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }
}
