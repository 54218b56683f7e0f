/*
 * Sends a SOAP request to a service URL and returns the reply body as a SoapObject. The request is
 * built either from a prepared SoapObject or from a JSON object plus a method name and namespace.
 */
package com.mm.dss.webservice.module;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParserException;

public interface IWebserviceStub {
    /**
     * @param method soap method field
     */
    SoapObject postRequest(String url, JSONObject methodObject, String method, String nameSpace)
            throws ClientProtocolException, IOException, JSONException, XmlPullParserException;

    /**
     * The overload the DSS stub uses; the caller has already set the namespace, the operation name
     * and the arg properties.
     */
    SoapObject postRequest(String url, SoapObject methodObject) throws ClientProtocolException, IOException,
            JSONException, XmlPullParserException;
}
