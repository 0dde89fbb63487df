package com.adventnet.wifi.mediation.testcases;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.DataRateSettings;
import com.adventnet.wifi.mediation.parser.TemplateParser;
import com.adventnet.wifi.mediation.util.Util;
import com.adventnet.wifi.mediation.xml.BaseElement;

import java.beans.Introspector;
import java.beans.XMLEncoder;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Utility class to generate TestCases.
 *
 */
public class TestCaseGenerator {
    private static File              outputFile      = null;
    private static BaseElement       rootElement     = null;
    private static javax.xml.transform.Transformer transformer     = null;
    /**
     * This pattern is used for both the output file name and the description attribute; the
     * instance is shared by all callers.
     */
    private static DateFormat        dateFormat      = new SimpleDateFormat("dd_MM_yyyy_HH_mm_ss");

    static Class ssidBeanClass;
    static Class encryptionSettingsClass;
    static Class vlanBeanClass;

    static {
        // Runs once when the class loads, so BeanInfo classes in the beaninfo package are visible
        // to the Introspector before the first encode.
        registerBeanInfoSearchPath();
    }

    /**
     * Appends to the search path instead of replacing it, so existing entries are kept: a path of
     * two entries becomes three, with the beaninfo package last.
     */
    private static void registerBeanInfoSearchPath() {
        String[] bisp = Introspector.getBeanInfoSearchPath();

        // Guards against a null search path so that the copy below always has an array to read.
        if (bisp == null) {
            bisp = new String[0];
        }

        String[] variptcp = new String[bisp.length + 1];
        System.arraycopy(bisp, 0, variptcp, 0, bisp.length);
        variptcp[variptcp.length - 1] = "com.adventnet.wifi.mediation.beaninfo";
        Introspector.setBeanInfoSearchPath(variptcp);
    }

    /**
     * The first call fixes the file name from the current time, and later calls return that same
     * File. The directory is resolved relative to the working directory.
     */
    private static File getOutputFile() throws Exception {
        if (outputFile != null) {
            return outputFile;
        }

        Date now = new Date();

        String outputFileName = "TestCases_AutoGen_" + dateFormat.format(now) + ".xml";
        File outputDir = new File("testcases");

        if (!outputDir.exists()) {
            outputDir.mkdir();
        }

        outputFile = new File(outputDir, outputFileName);

        return outputFile;

    }

    /**
     * Adds one test case to the shared root and rewrites the entire document to the output file on
     * each call.
     */
    private static void appendTestCase(
            BaseElement testcase) throws Exception {
    	System.out.println("Inside AppendTest Case"+testcase);
        File outputFile = getOutputFile();

        // The root is built only once: it is loaded from the file if the file already exists,
        // otherwise a fresh TestCases element is created.
        if (rootElement == null) {
            if (!outputFile.exists()) {
                rootElement = testcase.createElement("TestCases");
            } else {
                rootElement = Util.getRootElement(outputFile.toURL(), false);
            }
        }

        rootElement.appendChild(testcase);

        // The transformer is created once with default settings and reused, so each call
        // serializes the DOM as it is.
        if (transformer == null) {
            javax.xml.transform.TransformerFactory tFactory = TransformerFactory.newInstance();
            transformer = tFactory.newTransformer();
        }

        rootElement.getElement().normalize();

        // Opening the stream truncates the file, which is why the full tree is written each time;
        // the stream is closed even if transform throws.
        java.io.FileOutputStream out = new java.io.FileOutputStream(outputFile);
        try {
            transformer.transform(new DOMSource(rootElement.getElement()), new StreamResult(out));
        } finally {
            Util.closeStream(out);
        }
    }

    /**
     * TestCases are generated if the system property is set
     * <code>ADV_GENERATE_TESTCASES=ALL</code>.
     *
     * @param device the device the test case is generated for
     * @param bean the bean to be serialized into the test case
     */
    public static void generateTestCase(Device device, AbstractBean bean) {
        String testcases = System.getProperty("ADV_GENERATE_TESTCASES");

        if (testcases == null) {
            return;
        }

        // Any other value, as well as an absent property, makes the call a no-op.
        if (!"ALL".equalsIgnoreCase(testcases)) {
            return;
        }

        long now = System.currentTimeMillis();

        String name = bean.getClass().getName();
        // Keeps the text after the last dot, so "a.b.SSIDBean" gives "SSIDBean"; with no dot,
        // lastIndexOf returns -1 and the whole name is kept.
        String classname = name.substring(name.lastIndexOf(".") + 1);

        // For example, an SSIDBean at time 12345 gets the id "SSIDBean_Auto_12345".
        String testcaseId = classname + "_" + "Auto" + "_" + now;
        Util.printLog("Generating TestCase, ID is  " + testcaseId);

        java.util.Date date = new Date();
        System.out.println("Current Date Time : "+dateFormat.format(date));
        ByteArrayOutputStream    bos = null;
        BufferedOutputStream    bufferedOutputStream = null;
        BaseElement             testcaseElement = null;

        try {
            bos = new ByteArrayOutputStream();
            bufferedOutputStream = new BufferedOutputStream(bos);
            XMLEncoder encoder = new XMLEncoder(bos);
            // A single delegate instance serves all four registered bean classes; it dispatches on
            // the instance type itself.
            BeanPersistenceDelegate del = new BeanPersistenceDelegate();
            // Class objects are looked up once and cached. All four classes share one delegate.
            encoder.setPersistenceDelegate((ssidBeanClass == null) ? (ssidBeanClass = classForName("com.adventnet.wifi.mediation.beans.SSIDBean")) : ssidBeanClass, del);
            encoder.setPersistenceDelegate((encryptionSettingsClass == null) ? (encryptionSettingsClass = classForName("com.adventnet.wifi.mediation.beans.EncryptionSettings")) : encryptionSettingsClass, del);
            encoder.setPersistenceDelegate((vlanBeanClass == null) ? (vlanBeanClass = classForName("com.adventnet.wifi.mediation.beans.VLANBean")) : vlanBeanClass, del);
            encoder.setPersistenceDelegate(DataRateSettings.class, del);
            encoder.writeObject(bean);
            // XMLEncoder buffers its output, so flush and close must finish before bos holds the
            // complete XML that is read below.
            encoder.flush();
            encoder.close();

            // Parses the encoded XML and takes the first "object" child of its root, which is the
            // bean's element; the TestCase element is created from that same element.
            BaseElement objects = Util.getBaseElement(bos.toString()).getFirstChild("object");
            testcaseElement = objects.createElement(
                                  "TestCase");

            testcaseElement.setAttribute("id", testcaseId);
            testcaseElement.setAttribute("severity",
                                         "critical");
            testcaseElement.setAttribute("description",
                                         "Auto Generated on " +
                                         dateFormat.format(date));

            String vendor = TemplateParser.getInstance().getVendorName(
                                device.getVendor());
            // Combines the vendor name resolved through TemplateParser with the model, so vendor
            // "X" and model "Y" give "X-Y".
            String deviceId = vendor + "-" + device.getModel();
            testcaseElement.setAttribute("deviceID", deviceId);
            testcaseElement.appendChild(objects);
            appendTestCase(testcaseElement);
        } catch (Exception exp) {
            // Any failure is only printed; no test case is appended, and the caller continues
            // unaffected.
            exp.printStackTrace();
        } finally {
            Util.closeStream(bos);
            Util.closeStream(bufferedOutputStream);
        }
    }
    /**
     * Same wrapping as in the delegate: a missing class surfaces as a NoClassDefFoundError instead
     * of a checked exception.
     */
    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
