package app.places;

import java.util.Date;

/** Room type converter: a Date is stored as its epoch milliseconds. */
public class PoiApi {

    public static long toValue(Date date) {
        return date.getTime();
    }

    public static Date fromValue(long value) {
        return new Date(value);
    }
}
