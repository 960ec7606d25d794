/*
 * Converts Android Address objects to and from JSON for Gson. serialize writes every address field
 * plus extra keys that deserialize does not read: isoCountryCode, street, country and a nested
 * addressDictionary. A round trip therefore restores only the keys listed in deserialize. Latitude
 * and longitude are written as strings, and Gson's getAsDouble parses such strings back into
 * numbers.
 */
package com.dorrono.ecsdk.api.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import android.location.Address;

import java.lang.reflect.Type;
import java.util.Locale;

public class AddressGSONAdapter implements JsonSerializer<Address>, JsonDeserializer<Address> {

    @Override
    public Address deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {

        JsonObject obj = (JsonObject)json;

        // The locale key must be present, because it is the one field read without a has check.
        Locale locale = parseLocale(obj.get("locale").getAsString());

        Address a = new Address(locale);

        // Each key is copied only when present, so absent keys leave that Address field at its
        // default.
        if (obj.has("postalCode")) a.setPostalCode(obj.get("postalCode").getAsString());
        if (obj.has("name")) a.setFeatureName(obj.get("name").getAsString());
        if (obj.has("countryCode")) a.setCountryCode(obj.get("countryCode").getAsString());
        if (obj.has("administrativeArea")) a.setAdminArea(obj.get("administrativeArea").getAsString());
        if (obj.has("subAdministrativeArea")) a.setSubAdminArea(obj.get("subAdministrativeArea").getAsString());
        if (obj.has("locality")) a.setLocality(obj.get("locality").getAsString());
        if (obj.has("subLocality")) a.setSubLocality(obj.get("subLocality").getAsString());
        if (obj.has("thoroughfare")) a.setThoroughfare(obj.get("thoroughfare").getAsString());
        if (obj.has("subThoroughfare")) a.setSubThoroughfare(obj.get("subThoroughfare").getAsString());
        if (obj.has("phone")) a.setPhone(obj.get("phone").getAsString());
        if (obj.has("premises")) a.setPremises(obj.get("premises").getAsString());
        if (obj.has("lat")) a.setLatitude(obj.get("lat").getAsDouble());
        if (obj.has("lon")) a.setLongitude(obj.get("lon").getAsDouble());

        if (obj.has("formattedAddress")) {
            JsonArray addressLines = obj.get("formattedAddress").getAsJsonArray();
            for (int i=0; i<addressLines.size(); i++) {
                a.setAddressLine(i, addressLines.get(i).getAsString());
            }
        }

        return a;

    }

    @Override
    public JsonElement serialize(Address src, Type typeOfSrc, JsonSerializationContext context) {

        JsonObject result = new JsonObject();

        result.addProperty("postalCode", src.getPostalCode());
        result.addProperty("name", src.getFeatureName());
        // Both country keys carry the same country code value.
        result.addProperty("isoCountryCode", src.getCountryCode());
        result.addProperty("countryCode", src.getCountryCode());
        result.addProperty("administrativeArea", src.getAdminArea());
        result.addProperty("subAdministrativeArea", src.getSubAdminArea());
        result.addProperty("locality", src.getLocality());
        result.addProperty("subLocality", src.getSubLocality());
        result.addProperty("thoroughfare", src.getThoroughfare());
        result.addProperty("subThoroughfare", src.getSubThoroughfare());
        result.addProperty("locale", src.getLocale().toString());
        result.addProperty("phone", src.getPhone());
        result.addProperty("premises", src.getPremises());
        result.addProperty("lon", Double.toString(src.getLongitude()));
        result.addProperty("lat", Double.toString(src.getLatitude()));

        //as an array of strings
        JsonArray addressLines = new JsonArray();
        // The bound is inclusive because getMaxAddressLineIndex returns the last index, not a
        // count; with no lines it is -1 and the array stays empty.
        for (int i=0; i<=src.getMaxAddressLineIndex(); i++) {
            addressLines.add(new JsonPrimitive(src.getAddressLine(i)));
        }

        result.add("formattedAddress", addressLines);

        JsonObject addDictionary = new JsonObject();

        // The same array object is stored both under formattedAddress and inside
        // addressDictionary.
        addDictionary.add("FormattedAddressLines", addressLines);

        result.add("addressDictionary", addDictionary);

        result.addProperty("street", src.getSubThoroughfare() +  " " + src.getThoroughfare());

        result.addProperty("country", src.getCountryName());

        return result;
    }

    /**
     * Splits a Locale.toString() value into at most three parts: "en_US" gives language en,
     * country US and an empty variant, while "fr" gives language fr only.
     */
    private static Locale parseLocale(String s) {
        String[] parts = s.split("_", 3);
        return new Locale(parts[0], parts.length > 1 ? parts[1] : "", parts.length > 2 ? parts[2] : "");
    }

}
