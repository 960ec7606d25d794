/*
 * Maps an organisation category string to a localised name and a drawable from ResourceIds. Null
 * and any unrecognised category fall back to the "other" name and the placeholder icon. Both
 * methods cover the same category strings but group them differently: two categories share a name,
 * and two pairs share an icon.
 */
package com.dorrono.ecsdk.api.model.organization;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.dorrono.ecsdk.ResourceIds;

/**
 * Display name and icon of an organisation category (ECOrganizationData.orgType).
 */
public class ECOrganizationCategoryHelper {

    public static String displayName(Context context, String category) {
        if (category == null) {
            // A switch on a null String would throw NullPointerException, so null is handled
            // before it.
            return context.getString(ResourceIds.string.other);
        }
        // Matching is exact and case-sensitive: "Airport" falls to the default and shows as
        // "other".
        switch (category) {
            case "airport":
                return context.getString(ResourceIds.string.airport);
            case "business":
                return context.getString(ResourceIds.string.business);
            case "city":
                return context.getString(ResourceIds.string.city);
            case "city_improvement_district":
                return context.getString(ResourceIds.string.city_improvement_district);
            // "health_care" and "hospital" share one name.
            case "health_care":
            case "hospital":
                return context.getString(ResourceIds.string.health_care);
            case "school":
                return context.getString(ResourceIds.string.school);
            case "transit":
                return context.getString(ResourceIds.string.transit);
            default:
                return context.getString(ResourceIds.string.other);
        }
    }

    public static Drawable icon(Context context, String category) {
        // Stays the placeholder when category is null or matches no case below.
        int icon = ResourceIds.drawable.category_placeholder;
        if (category != null) {
            switch (category) {
                case "airport":
                    icon = ResourceIds.drawable.airport;
                    break;
                case "business":
                    icon = ResourceIds.drawable.business;
                    break;
                case "city":
                // "city_improvement_district" has its own name in displayName but shares the city
                // icon.
                case "city_improvement_district":
                    icon = ResourceIds.drawable.city;
                    break;
                case "health_care":
                case "hospital":
                    icon = ResourceIds.drawable.hospital;
                    break;
                case "school":
                    icon = ResourceIds.drawable.school;
                    break;
                case "transit":
                    icon = ResourceIds.drawable.transit;
                    break;
            }
        }
        return ContextCompat.getDrawable(context, icon);
    }
}
