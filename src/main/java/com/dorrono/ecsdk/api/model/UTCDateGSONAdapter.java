/*
 * Converts java.util.Date to and from JSON for Gson. It always writes the first pattern in UTC,
 * and on the way in it accepts several text forms or a number. Each call builds a fresh formatter
 * through format.
 */
package com.dorrono.ecsdk.api.model;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes dates as UTC strings ("yyyy-MM-dd HH:mm:ss") and reads them back. Numbers are read as
 * epoch seconds.
 */
public class UTCDateGSONAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    /**
     * Tried in this order when reading. "yyyy-MM-dd" comes last because a parse from the start of
     * the text would accept the date part of any longer form.
     */
    private static final String[] FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd"};

    private static SimpleDateFormat format(String pattern) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat;
    }

    @Override
    public synchronized JsonElement serialize(Date date, Type type, JsonSerializationContext context) {
        return new JsonPrimitive(format(FORMATS[0]).format(date));
    }

    @Override
    public synchronized Date deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
        if (json == null || json.isJsonNull()) {
            return null;
        }
        JsonPrimitive primitive = json.getAsJsonPrimitive();
        if (primitive.isNumber()) {
            // Numbers are seconds since the epoch: 90 becomes a Date 90000 ms after it.
            return new Date(primitive.getAsLong() * 1000L);
        }
        String text = primitive.getAsString();
        if (text.isEmpty()) {
            return null;
        }
        // The first pattern that parses wins. A ParseException moves on to the next pattern, and
        // only when all of them fail is a JsonParseException thrown.
        for (String pattern : FORMATS) {
            try {
                return format(pattern).parse(text);
            } catch (ParseException ignored) {
            }
        }
        throw new JsonParseException("Unparseable date: " + text);
    }
}
