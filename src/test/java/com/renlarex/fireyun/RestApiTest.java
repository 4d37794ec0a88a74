/*
 * Tests RestApi as a sorted map of request fields. Keys come back in ascending order, and the send
 * method is held outside the entries. A null or empty value is never stored: put returns null and
 * any earlier value of that key stays.
 */
package com.renlarex.fireyun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

public class RestApiTest {

    @Test
    public void keysAreKeptInAscendingOrderAndTheMethodStaysOutside() {
        RestApi api = new RestApi("POST");
        api.put(RestApi._TIMESTAMP, "100");
        api.put(RestApi._APIKEY, "key");
        api.put(RestApi._MESSAGES, "hello");
        api.put(RestApi._DEVICE_TYPE, RestApi.DEVICE_TYPE_ANDROID);
        // The constants give the keys "apikey", "device_type", "msg" and "timestamp", listed here
        // in ascending order rather than in the order they were put.
        assertEquals(Arrays.asList("apikey", "device_type", "msg", "timestamp"), new ArrayList<>(api.keySet()));
        // sendMethod comes from the constructor and is not an entry, which is why keySet above
        // holds four keys and not five.
        assertEquals("POST", api.sendMethod);
    }

    @Test
    public void nullOrEmptyValueIsDroppedAndTheOldValueStays() {
        RestApi api = new RestApi("POST");
        assertNull(api.put(RestApi._TAG, "a"));
        assertNull(api.put(RestApi._TAG, null));
        assertNull(api.put(RestApi._TAG, ""));
        assertEquals("a", api.get(RestApi._TAG));
        // An empty value for a key not yet present adds nothing either, so the map still holds
        // only the tag.
        assertNull(api.put(RestApi._USER_ID, ""));
        assertEquals(1, api.size());
        assertEquals("a", api.put(RestApi._TAG, "b"));
        assertEquals("b", api.get(RestApi._TAG));
    }
}
