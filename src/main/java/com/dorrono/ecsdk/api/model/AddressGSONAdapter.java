package com.dorrono.ecsdk.api.model;

import Ob.i_2;
import Ob.j_2;
import Ob.k_2;
import Ob.l_2;
import Ob.n_2;
import Ob.p_2;
import Ob.q_2;
import Ob.r_2;

import android.location.Address;

import java.lang.reflect.Type;
import java.util.Locale;

/**
 * Converts android.location.Address to and from its JSON object form.
 */
public class AddressGSONAdapter implements r_2<Address>, k_2<Address> {

    @Override
    public Address deserialize(l_2 json, Type typeOfT, j_2 context) {

        n_2 obj = (n_2)json;

        // locale is the only key read without a presence check; every other key is optional on
        // input.
        Locale locale = new Locale(obj.C("locale").o());

        Address a = new Address(locale);

        if (obj.I("postalCode")) a.setPostalCode(obj.C("postalCode").o());
        if (obj.I("name")) a.setFeatureName(obj.C("name").o());
        if (obj.I("countryCode")) a.setCountryCode(obj.C("countryCode").o());
        if (obj.I("administrativeArea")) a.setAdminArea(obj.C("administrativeArea").o());
        if (obj.I("subAdministrativeArea")) a.setSubAdminArea(obj.C("subAdministrativeArea").o());
        if (obj.I("locality")) a.setLocality(obj.C("locality").o());
        if (obj.I("subLocality")) a.setSubLocality(obj.C("subLocality").o());
        if (obj.I("thoroughfare")) a.setThoroughfare(obj.C("thoroughfare").o());
        if (obj.I("subThoroughfare")) a.setSubThoroughfare(obj.C("subThoroughfare").o());
        if (obj.I("phone")) a.setPhone(obj.C("phone").o());
        if (obj.I("premises")) a.setPremises(obj.C("premises").o());
        if (obj.I("lat")) a.setLatitude(obj.C("lat").d());
        if (obj.I("lon")) a.setLongitude(obj.C("lon").d());

        // Address lines are set by their position in the array, index 0 first.
        if (obj.I("formattedAddress")) {
            i_2 addressLines = obj.C("formattedAddress").l();
            for (int i=0; i<addressLines.size(); i++) {
                a.setAddressLine(i, addressLines.B(i).o());
            }
        }

        return a;

    }

    @Override
    public l_2 serialize(Address src, Type typeOfSrc, q_2 context) {

        n_2 result = new n_2();

        result.A("postalCode", src.getPostalCode());
        result.A("name", src.getFeatureName());
        // The country code is written under both isoCountryCode and countryCode; deserialize reads
        // only countryCode.
        result.A("isoCountryCode", src.getCountryCode());
        result.A("countryCode", src.getCountryCode());
        result.A("administrativeArea", src.getAdminArea());
        result.A("subAdministrativeArea", src.getSubAdminArea());
        result.A("locality", src.getLocality());
        result.A("subLocality", src.getSubLocality());
        result.A("thoroughfare", src.getThoroughfare());
        result.A("subThoroughfare", src.getSubThoroughfare());
        result.A("locale", src.getLocale().toString());
        result.A("phone", src.getPhone());
        result.A("premises", src.getPremises());
        // lat and lon are written as strings, e.g. 42.5 becomes "42.5".
        result.A("lon", Double.toString(src.getLongitude()));
        result.A("lat", Double.toString(src.getLatitude()));

        //as an array of strings
        i_2 addressLines = new i_2();
        // getMaxAddressLineIndex is inclusive and returns -1 when there are no lines, so the array
        // is then empty.
        for (int i=0; i<=src.getMaxAddressLineIndex(); i++) {
            addressLines.y(new p_2(src.getAddressLine(i)));
        }

        result.y("formattedAddress", addressLines);

        n_2 addDictionary = new n_2();

        // The same line array is placed under formattedAddress and under
        // addressDictionary.FormattedAddressLines.
        addDictionary.y("FormattedAddressLines", addressLines);

        result.y("addressDictionary", addDictionary);

        // street joins subThoroughfare and thoroughfare with one space; a null part appears as the
        // text "null", e.g. "null Main St".
        result.A("street", src.getSubThoroughfare() +  " " + src.getThoroughfare());

        // street, country and addressDictionary are written but deserialize never reads them back.
        result.A("country", src.getCountryName());

        return result;
    }

}
