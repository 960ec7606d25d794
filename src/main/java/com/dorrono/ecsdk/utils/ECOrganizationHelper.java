package com.dorrono.ecsdk.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import android.content.Context;

import com.dorrono.ecsdk.ECSDK;
import com.dorrono.ecsdk.api.ECAPIListener;
import com.dorrono.ecsdk.api.model.ECClientData;
import com.dorrono.ecsdk.api.model.ECError;
import com.dorrono.ecsdk.api.model.organization.ECOrganizationData;
import com.dorrono.ecsdk.api.model.organization.ECTopicData;
import com.dorrono.ecsdk.events.ECOrganizationChangedEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The organisations of this client, kept in the SDK preferences as JSON: the joined ones
 * ("app_orgs"), the ones waiting for activation ("not_activated_orgs"), the ones last listed by
 * the API ("available_orgs") and the active one ("active_org_id").
 */
public class ECOrganizationHelper {

    private static final String KEY_APP_ORGS = "app_orgs";
    private static final String KEY_NOT_ACTIVATED_ORGS = "not_activated_orgs";
    private static final String KEY_AVAILABLE_ORGS = "available_orgs";
    private static final String KEY_ACTIVE_ORG = "active_org_id";

    private static List<ECOrganizationData> load(Context context, String key) {
        List<ECOrganizationData> result = new ArrayList<>();
        String json = ECPreferenceManager.getString(context, key, null);
        if (json == null || json.isEmpty()) {
            return result;
        }
        JsonElement element = JsonParser.parseString(json);
        if (element.isJsonArray()) {
            for (JsonElement org : element.getAsJsonArray()) {
                result.add((ECOrganizationData) ECUtils.getFromJSON(org, ECOrganizationData.class));
            }
        }
        return result;
    }

    private static void save(Context context, String key, List<ECOrganizationData> orgs) {
        JsonArray array = new JsonArray();
        for (ECOrganizationData org : orgs) {
            array.add(ECUtils.getAsJSONObject(org, true));
        }
        ECPreferenceManager.putString(context, key, array.toString());
    }

    /**
     * The joined organisations; none without a context (the organisation picker's adapter asks
     * before its first row gives it one).
     */
    public static List<ECOrganizationData> getAppOrgs(Context context) {
        return context == null ? new ArrayList<>() : load(context, KEY_APP_ORGS);
    }

    /**
     * The organisations of the last "/organization.list" answer.
     */
    public static List<ECOrganizationData> getAvailableAppOrgs(Context context) {
        return load(context, KEY_AVAILABLE_ORGS);
    }

    /**
     * A joined or listed organisation by id, or null.
     */
    public static ECOrganizationData getOrganization(Context context, int organizationId) {
        for (ECOrganizationData org : getAppOrgs(context)) {
            if (org.id == organizationId) {
                return org;
            }
        }
        for (ECOrganizationData org : getAvailableAppOrgs(context)) {
            if (org.id == organizationId) {
                return org;
            }
        }
        return null;
    }

    /**
     * The active organisation: the one chosen with setActiveOrg while it is still joined, else
     * null.
     */
    public static ECOrganizationData getActiveOrg(Context context) {
        int activeId = ECPreferenceManager.getInt(context, KEY_ACTIVE_ORG, 0);
        for (ECOrganizationData org : getAppOrgs(context)) {
            if (org.id == activeId) {
                return org;
            }
        }
        return null;
    }

    public static void setActiveOrg(Context context, ECOrganizationData organization) {
        ECPreferenceManager.putInt(context, KEY_ACTIVE_ORG, organization != null ? organization.id : 0);
        EventBus.getDefault().post(new ECOrganizationChangedEvent(organization));
    }

    /**
     * Stores a joined organisation (replacing a stored copy) and drops it from the not-activated
     * list; with setActive it also becomes the active one.
     */
    public static void addOrganization(Context context, ECOrganizationData organization, boolean setActive) {
        List<ECOrganizationData> orgs = getAppOrgs(context);
        orgs.remove(organization);
        orgs.add(organization);
        save(context, KEY_APP_ORGS, orgs);
        removeNotActivatedOrg(context, organization);
        if (setActive) {
            setActiveOrg(context, organization);
        }
    }

    public static void removeOrganization(Context context, ECOrganizationData organization) {
        List<ECOrganizationData> orgs = getAppOrgs(context);
        orgs.remove(organization);
        save(context, KEY_APP_ORGS, orgs);
        if (ECPreferenceManager.getInt(context, KEY_ACTIVE_ORG, 0) == organization.id) {
            setActiveOrg(context, orgs.isEmpty() ? null : orgs.get(0));
        }
    }

    /**
     * Stores the given list as the joined organisations, replacing the stored one.
     */
    public static void saveSelectedOrgsList(Context context, List<ECOrganizationData> organizations) {
        save(context, KEY_APP_ORGS, organizations);
    }

    public static List<ECOrganizationData> getNotActivatedOrgs(Context context) {
        return load(context, KEY_NOT_ACTIVATED_ORGS);
    }

    /**
     * Stores a private organisation joined but waiting for activation.
     */
    public static void addNotActivatedOrgs(Context context, ECOrganizationData organization) {
        List<ECOrganizationData> orgs = getNotActivatedOrgs(context);
        orgs.remove(organization);
        orgs.add(organization);
        save(context, KEY_NOT_ACTIVATED_ORGS, orgs);
    }

    public static void removeNotActivatedOrg(Context context, ECOrganizationData organization) {
        List<ECOrganizationData> orgs = getNotActivatedOrgs(context);
        if (orgs.remove(organization)) {
            save(context, KEY_NOT_ACTIVATED_ORGS, orgs);
        }
    }

    /**
     * Forgets all stored organisations and the active one.
     */
    public static void clearSelectedOrgsList(Context context) {
        ECPreferenceManager.remove(context, KEY_APP_ORGS);
        ECPreferenceManager.remove(context, KEY_NOT_ACTIVATED_ORGS);
        ECPreferenceManager.remove(context, KEY_AVAILABLE_ORGS);
        ECPreferenceManager.remove(context, KEY_ACTIVE_ORG);
    }

    /**
     * Lists organisations through the API; the "orgs" list is kept as the available ones. The
     * listener gets the whole answer.
     */
    public static void apiOrganizationList(final Context context, boolean loadPublicServices, final ECAPIListener<Map<String, List<ECOrganizationData>>> listener) {
        ECSDK.listOrganizations(context, new ECAPIListener<Map<String, List<ECOrganizationData>>>() {
            @Override
            public void onAPICompleted(Map<String, List<ECOrganizationData>> result) {
                if (result != null && result.get("orgs") != null) {
                    save(context, KEY_AVAILABLE_ORGS, result.get("orgs"));
                }
                if (listener != null) {
                    listener.onAPICompleted(result);
                }
            }

            @Override
            public void onAPIError(ECError error) {
                if (listener != null) {
                    listener.onAPIError(error);
                }
            }

            @Override
            public void onAPIProgress(long bytesRead, long contentLength) {
                if (listener != null) {
                    listener.onAPIProgress(bytesRead, contentLength);
                }
            }
        }, new ECClientData(context), loadPublicServices);
    }

    /**
     * Lists the topics of the given organisations: a map from organisation id to its topics.
     */
    public static void apiTopicsList(Context context, ECAPIListener<Map<String, List<ECTopicData>>> listener, List<ECOrganizationData> organizations) {
        ECSDK.listTopics(context, listener, new ECClientData(context), organizations);
    }
}
