/*
 * Replacement for ksoap2-android's SoapEnvelope (ksoap2 is not served): the body going out and
 * the body that came back.
 */
package org.ksoap2;

public class SoapEnvelope {
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

    /** The reply body: a SoapObject, or a SoapFault. */
    public Object bodyIn;
    /** The request body (a SoapObject). */
    public Object bodyOut;
    public SoapEnvelope(int version) {
    }
}
