/*
 * Sends SOAP 1.1 requests over HTTP with ksoap2 and returns the response body as a SoapObject. One
 * overload wraps a JSON object as the single "jsonStr" property and rethrows server faults. The
 * other sends a caller-built SoapObject, retries once after an EOFException, and returns null on a
 * fault or any other failure. Both use a one-minute timeout and turn off HTTP keep-alive through a
 * JVM-wide system property.
 */
package com.mm.dss.webservice.moduleImp;

import android.os.Build;
import android.util.Log;

import com.mm.dss.webservice.module.IWebserviceStub;

import java.io.EOFException;
import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 实现与页面无关的逻辑
 *
 */
public class WebserviceStubImp implements IWebserviceStub {
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static IWebserviceStub instance;
    /**
     * Milliseconds: 60 * 1000 = 60000, used as the timeout for each transport.
     */
    private static final int TIME_OUT = 60 * 1000;

    public static IWebserviceStub getInstance() {
        if (instance == null) {
            instance = new WebserviceStubImp();
        }

        return instance;
    }

    /**
     * The SOAP action is nameSpace and methodName joined with no separator, e.g. "ns/" + "getX"
     * gives "ns/getX".
     */
    @Override
    public SoapObject postRequest(String URL, JSONObject requestEntity, String nameSpace,
                                  String methodName) throws ClientProtocolException, IOException,
            JSONException, XmlPullParserException {

        SoapObject soapObject = new SoapObject(nameSpace, methodName);
        soapObject.addProperty("jsonStr", requestEntity.toString());

        // 110 selects the SOAP 1.1 envelope version in ksoap2.
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);

        envelope.bodyOut = soapObject;
        HttpTransportSE httpTransport = new HttpTransportSE(URL, TIME_OUT);

        Log.e(getClass().getSimpleName(), "" + httpTransport.requestDump);
        setUrlConnection(httpTransport);
        httpTransport.call(nameSpace + methodName, envelope);

        // SoapFault extends IOException, so callers that catch IOException also receive server
        // faults.
        if (envelope.bodyIn instanceof SoapFault) {
            throw (SoapFault) envelope.bodyIn;
        }
        SoapObject object = (SoapObject) envelope.bodyIn;

        return object;
    }

    /**
     * Sends with a null SOAP action, so the request is described only by the SoapObject itself.
     */
    @Override
    public SoapObject postRequest(String URL, SoapObject soapObject) throws ClientProtocolException, IOException,
            JSONException, XmlPullParserException {
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
        envelope.setOutputSoapObject(soapObject);
        // Leaves out type attributes, adornments and .NET-style encoding, so the XML carries only
        // element names and values.
        envelope.implicitTypes = true;
        envelope.dotNet = false;
        envelope.setAddAdornments(false);

        // This is a process-wide setting, so it also affects other HTTP connections.
        System.setProperty("http.KeepAlive", "false");
        HttpTransportSE httpTransport = new HttpTransportSE(URL, TIME_OUT);

        SoapObject result = null;
        // Enables debug mode so that requestDump and responseDump are filled for the logs written
        // in finally.
        httpTransport.debug = true;

        String xmlTag = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
        httpTransport.setXmlVersionTag(xmlTag);

        try {
            httpTransport.call(null, envelope);
        } catch (Exception e) {
            e.printStackTrace();
            // retry once when the connection was closed early
            if(e instanceof EOFException){
                // If this second call fails, its exception goes to the caller after finally has
                // run.
                httpTransport.call(null, envelope);
            }
        } finally {
            // bodyIn stays null when no reply was parsed, and in that case result stays null.
            if (envelope.bodyIn instanceof SoapFault) {
                Log.e(getClass().getSimpleName(), ((SoapFault) envelope.bodyIn).getMessage());
            } else if (envelope.bodyIn instanceof SoapObject) {
                result = (SoapObject) envelope.bodyIn;
            }

            Log.i(getClass().getSimpleName(), "" + httpTransport.requestDump);
            Log.i(getClass().getSimpleName(), "" + httpTransport.responseDump);

        }

        return result;
    }

    /**
     * Adds Connection: Close on API level 14 and up, then turns keep-alive off JVM-wide.
     */
    private void setUrlConnection(HttpTransportSE transport) throws IOException {

        if (Build.VERSION.SDK != null && Build.VERSION.SDK_INT > 13) {
            transport.getServiceConnection().setRequestProperty("Connection", "Close");
        }
        System.setProperty("http.KeepAlive", "false");
    }
}
