package com.dorrono.ecsdk.api.model.organization;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An organisation's report form: its options and whether video may be recorded.
 */
public class ECReportData implements Serializable {

    @Expose
    public List<ECReportItemData> items = new ArrayList<>();

    @Expose
    public boolean video;
}
