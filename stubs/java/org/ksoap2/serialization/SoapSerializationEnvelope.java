/*
 * Replacement for ksoap2-android's SoapSerializationEnvelope (ksoap2 is not served): writes the
 * SOAP 1.1 envelope of the request SoapObject (properties as child elements with their text) and
 * reads the reply's first Body element back into a SoapObject (children's texts) or a SoapFault.
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class SoapSerializationEnvelope extends SoapEnvelope {
    /** Whether xsi:type attributes are left out (this replacement never writes them). */
    public boolean implicitTypes;
    public boolean dotNet;
    private boolean addAdornments = true;

    /**
     * The version argument is ignored, so the envelope is always SOAP 1.1; ksoap2 uses the SOAP
     * 1.2 envelope when given its 1.2 version constant.
     */
    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    public void setAddAdornments(boolean addAdornments) {
        this.addAdornments = addAdornments;
    }

    /** The request envelope as text (no XML declaration). */
    public String write() throws IOException {
        SoapObject body = (SoapObject) bodyOut;
        XmlSerializer out = Xml.newSerializer();
        StringWriter text = new StringWriter();
        out.setOutput(text);
        out.setPrefix("v", ENV);
        out.startTag(ENV, "Envelope");
        out.startTag(ENV, "Header").endTag(ENV, "Header");
        out.startTag(ENV, "Body");
        out.setPrefix("n0", body.getNamespace());
        out.startTag(body.getNamespace(), body.getName());
        for (int i = 0; i < body.getPropertyCount(); i++) {
            String name = body.getPropertyName(i);
            out.startTag(dotNet ? body.getNamespace() : "", name);
            if (!implicitTypes && addAdornments) {
                out.attribute("", "id", "o" + i);
            }
            Object value = body.getProperty(i);
            if (value != null) {
                out.text(value.toString());
            }
            out.endTag(dotNet ? body.getNamespace() : "", name);
        }
        out.endTag(body.getNamespace(), body.getName());
        out.endTag(ENV, "Body");
        out.endTag(ENV, "Envelope");
        out.endDocument();
        return text.toString();
    }

    /** Reads a reply envelope into bodyIn. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser p = Xml.newPullParser();
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        p.setInput(in, null);
        boolean inBody = false;
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            if (!inBody) {
                inBody = "Body".equals(p.getName());
                continue;
            }
            SoapObject result = new SoapObject(p.getNamespace(), p.getName());
            boolean fault = "Fault".equals(p.getName());
            int depth = p.getDepth();
            while ((e = p.next()) != XmlPullParser.END_DOCUMENT
                    && !(e == XmlPullParser.END_TAG && p.getDepth() == depth)) {
                if (e == XmlPullParser.START_TAG && p.getDepth() == depth + 1) {
                    String name = p.getName();
                    // Each child is stored as its plain text via nextText, which throws on a child
                    // with elements of its own; ksoap2 builds nested SoapObjects and SoapPrimitive
                    // values.
                    result.addProperty(name, p.nextText());
                }
            }
            bodyIn = fault ? fault(result) : result;
            return;
        }
        throw new XmlPullParserException("no SOAP Body in the reply");
    }

    private static SoapFault fault(SoapObject f) {
        String string = null;
        for (int i = 0; i < f.getPropertyCount(); i++) {
            // Only faultstring is read; ksoap2's SoapFault also fills faultcode, faultactor and
            // detail.
            if ("faultstring".equals(f.getPropertyName(i))) {
                string = f.getPropertyAsString(i);
            }
        }
        return new SoapFault(string);
    }
}
