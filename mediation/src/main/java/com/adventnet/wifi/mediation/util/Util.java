package com.adventnet.wifi.mediation.util;

import com.adventnet.wifi.mediation.config.DeviceSessions;
import com.adventnet.wifi.mediation.exception.AgentNotReachableException;
import com.adventnet.wifi.mediation.exception.MediationException;
import com.adventnet.wifi.mediation.xml.BaseElement;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Helpers of the mediation library: logging, exceptions, XML loading and clean-up.
 * Debug output is on with the system property mediation.debug=true.
 */
public class Util {

    public static boolean isDebugEnabled() {
        return Boolean.getBoolean("mediation.debug");
    }

    public static void printLog(final Object message) {
        if (isDebugEnabled()) {
            System.out.println("[mediation] " + message);
        }
    }

    /** Rethrows a MediationException (or subclass) as it is; wraps anything else. Never returns. */
    public static void throwSpecificException(final Exception e) throws AgentNotReachableException, MediationException {
        if (e instanceof MediationException) {
            throw (MediationException) e;
        }
        throw new MediationException(String.valueOf(e.getMessage()), e);
    }

    /** Closes every cached device session; with wait, first lets running firmware upgrades end. */
    public static void cleanUpResources(final boolean wait) {
        if (wait) {
            for (final Iterator it = Thread.getAllStackTraces().keySet().iterator(); it.hasNext();) {
                final Thread thread = (Thread) it.next();
                if ("NotifyFWUpgrade_th".equals(thread.getName()) && thread != Thread.currentThread()) {
                    try {
                        thread.join();
                    } catch (final InterruptedException e) {
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        }
        DeviceSessions.closeAll();
    }

    /** The root element of the XML document at the URL; an encrypted one is decrypted first. */
    public static BaseElement getRootElement(final URL url, final boolean encrypted) throws Exception {
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        final InputStream in = url.openStream();
        try {
            final byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                bytes.write(buf, 0, n);
            }
        } finally {
            in.close();
        }
        if (encrypted) {
            return getBaseElement(new Decryptor("DES").decrypt(bytes.toString("UTF-8")));
        }
        return parse(new ByteArrayInputStream(bytes.toByteArray()));
    }

    public static BaseElement getBaseElement(final String xml) throws Exception {
        return parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
    }

    private static BaseElement parse(final InputStream in) throws Exception {
        final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // a tree kept for the whole run is read by several threads at once: build it whole now
        factory.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false);
        return new BaseElement(factory.newDocumentBuilder().parse(in).getDocumentElement());
    }

    public static void closeStream(final Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (final Exception e) {
                // nothing to do
            }
        }
    }
}
