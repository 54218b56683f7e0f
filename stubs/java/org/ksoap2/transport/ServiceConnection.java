/*
 * Replacement for ksoap2-android's ServiceConnection (ksoap2 is not served): the request headers
 * of the next call of an HttpTransportSE.
 */
package org.ksoap2.transport;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class ServiceConnection {
    final Map<String, String> properties = new LinkedHashMap<String, String>();

    public void setRequestProperty(String key, String value) throws IOException {
        properties.put(key, value);
    }
}
