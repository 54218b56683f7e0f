/*
 * Replacement for ksoap2-android's HttpTransportSE (ksoap2 is not served): posts the SOAP 1.1
 * envelope to the URL over HttpURLConnection and parses the reply into the envelope's bodyIn.
 */
package org.ksoap2.transport;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class HttpTransportSE {
    private final String url;
    private final int timeout;
    public boolean debug;
    public String requestDump;
    public String responseDump;
    private String xmlVersionTag = "";
    private ServiceConnection connection;

    public HttpTransportSE(String url, int timeout) {
        this.url = url;
        this.timeout = timeout;
    }

    public void setXmlVersionTag(String tag) {
        xmlVersionTag = tag == null ? "" : tag;
    }

    public ServiceConnection getServiceConnection() throws IOException {
        if (connection == null) {
            // ksoap2 returns a new connection on each call, but this stub keeps one instance, so
            // headers set on it are added to every later call.
            connection = new ServiceConnection();
        }
        return connection;
    }

    /** Posts the envelope; bodyIn becomes a SoapObject or a SoapFault. A non-2xx reply without a fault throws IOException. */
    public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
        SoapSerializationEnvelope env = (SoapSerializationEnvelope) envelope;
        byte[] request = (xmlVersionTag + env.write()).getBytes(StandardCharsets.UTF_8);
        if (debug) {
            requestDump = new String(request, StandardCharsets.UTF_8);
        }
        HttpURLConnection http = (HttpURLConnection) new URL(url).openConnection();
        try {
            http.setConnectTimeout(timeout);
            http.setReadTimeout(timeout);
            http.setDoOutput(true);
            http.setRequestMethod("POST");
            http.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            http.setRequestProperty("SOAPAction", soapAction == null ? "" : soapAction);
            if (connection != null) {
                for (Map.Entry<String, String> p : connection.properties.entrySet()) {
                    http.setRequestProperty(p.getKey(), p.getValue());
                }
            }
            http.setFixedLengthStreamingMode(request.length);
            OutputStream out = http.getOutputStream();
            out.write(request);
            out.close();
            int code = http.getResponseCode();
            InputStream in = code < 400 ? http.getInputStream() : http.getErrorStream();
            byte[] reply = in == null ? new byte[0] : readAll(in);
            if (debug) {
                responseDump = new String(reply, StandardCharsets.UTF_8);
            }
            try {
                env.parse(new ByteArrayInputStream(reply));
            } catch (XmlPullParserException e) {
                if (code / 100 != 2) {
                    throw new IOException("HTTP " + code);
                }
                throw e;
            }
            if (code / 100 != 2 && !(env.bodyIn instanceof org.ksoap2.SoapFault)) {
                throw new IOException("HTTP " + code);
            }
        } finally {
            http.disconnect();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        in.close();
        return buf.toByteArray();
    }
}
