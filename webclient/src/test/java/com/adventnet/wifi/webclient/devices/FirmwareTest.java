/*
 * Exercises firmware image import, job scheduling, a job run and the error replies of the firmware
 * actions through a logged-in client. importImage builds a multipart body by hand and sends it
 * with Client.send. The job tests then refer to the image by name and delete both the job and the
 * image at the end. The run test starts an immediate upgrade of ap and polls the job audit until
 * it reports Success or Failed. It then checks the firmware version that standIn holds and the
 * AP's firmware history.
 */
package com.adventnet.wifi.webclient.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.adventnet.wifi.webclient.DiscoveredAPTestBase;

import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class FirmwareTest extends DiscoveredAPTestBase {

    /** Imports an image as the import page's form does (multipart: the file and its description). */
    private static Page importImage(Client c, String name, String content) throws Exception {
        // The boundary includes System.nanoTime so the content is unlikely to contain it; every
        // part starts with -- and the boundary.
        String b = "----fw" + System.nanoTime();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Plain form fields go first as text parts; the version sent here is 12.3, whatever the
        // image content carries.
        String[][] fields = {{"operation", "add"}, {"mode", "true"}, {"name", name}, {"version", "12.3"},
            {"deviceModel", "Cisco Systems:AP1200"}, {"deviceType", "AccessPoint"}, {"description", "test image"}};
        for (String[] f : fields) {
            out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"" + f[0] + "\"\r\n\r\n" + f[1] + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        // The file part comes last, named after the image with a .tar filename, and the body ends
        // with the boundary followed by --, which closes a multipart body.
        out.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name + ".tar\"\r\n"
            + "Content-Type: application/octet-stream\r\n\r\n" + content + "\r\n--" + b + "--\r\n").getBytes(StandardCharsets.UTF_8));
        // The content type must carry the same boundary string used in the body, or the parts
        // could not be split.
        return c.send("POST", "/devices/FirmwareImage.do", "multipart/form-data; boundary=" + b, out.toByteArray());
    }

    @Test
    public void anImportedImageIsListedAndDeleted() throws Exception {
        Client c = login();
        Page added = importImage(c, "fwtest", "firmware bytes");
        assertTrue(added.body, added.body.contains("Import Image successful"));
        // The image list shows each image as an input value, so the name is looked for in that
        // form.
        assertTrue(c.get("/devices/FirmwareImage.do?operation=get").body.contains("value=\"fwtest\""));
        Page deleted = c.post("/devices/FirmwareImage.do", "operation", "delete", "imageFileName", "fwtest");
        assertTrue(deleted.body, deleted.body.contains("Deleted image(s) successfully"));
        // The delete reply lists the remaining images, and fwtest must no longer be among them.
        assertFalse(deleted.body, deleted.body.contains("value=\"fwtest\""));
    }

    @Test
    public void aScheduledJobIsSavedListedAndDeleted() throws Exception {
        Client c = login();
        importImage(c, "fwjob", "firmware bytes");
        // Run Later with a time far in the future keeps the job waiting while the test lists and
        // deletes it; the reply echoes that time.
        Page saved = c.post("/devices/FirmwareJobDetails.do", "operation", "save", "source", "create", "responsePage", "configuration",
            "selectType", "configuration", "name", "jobtest", "description", "d", "deviceName", ap, "displayName", ap,
            "deviceSelectType", "device", "imageFileName", "fwjob", "protocol", "tftp", "restoreConfiguration", "false",
            "scheduleType", "Run Later", "scheduleTime", "2099-01-01 10:00");
        assertTrue(saved.body, saved.body.contains("Upgrade for the selected device(s) scheduled at: 2099-01-01 10:00"));
        assertTrue(saved.body, attribute(saved, "jobList").contains("jobtest"));
        Page deleted = c.post("/devices/FirmwareJob.do", "operation", "delete", "jobName", "jobtest");
        assertTrue(deleted.body, deleted.body.contains("Deleted job(s) successfully"));
        // The image imported for the job is removed as well, without checking the reply.
        c.post("/devices/FirmwareImage.do", "operation", "delete", "imageFileName", "fwjob");
    }

    @Test
    public void aJobRunFromTheDevicePageUpgradesTheAPFromTheServersTftp() throws Exception {
        Client c = login();
        // The image content carries the version string that the upgrade is later expected to leave
        // on the AP.
        importImage(c, "fwrun", "AP-IMAGE version=12.4(3)JA");
        Page form = c.get("/devices/FirmwareJobDetails.do?operation=create&selectType=device&deviceName=" + ap + "&displayName=" + ap);
        // The create form for this AP must not report the device as unsupported before a job is
        // saved.
        assertFalse(form.body, form.body.contains("not supported"));
        String job = "Upgrade_" + ap;
        // Run Now starts the job at once, so the reply reports a started upgrade rather than a
        // scheduled time.
        Page saved = c.post("/devices/FirmwareJobDetails.do", "operation", "save", "source", "create", "responsePage", "device",
            "selectType", "device", "name", job, "description", "d", "deviceName", ap, "displayName", ap,
            "deviceSelectType", "device", "imageFileName", "fwrun", "scheduleType", "Run Now");
        assertTrue(saved.body, saved.body.contains("Started upgrade for the device: " + ap));
        String audit = "";
        // Polls at most 600 times with 100 ms sleeps, about 60 seconds, and stops early once the
        // audit shows Success or Failed; if neither appears, the assertion below fails.
        for (int i = 0; i < 600 && !audit.contains("Success") && !audit.contains("Failed"); i++) {
            Thread.sleep(100);
            audit = attribute(c.get("/devices/FirmwareJob.do?operation=getJobAudit&jobName=" + job), "deviceAudit");
        }
        assertTrue(audit, audit.contains("<th>status</th><td>Success</td>"));
        // The version read from standIn at this OID must equal the one inside the image content,
        // 12.4(3)JA, not the 12.3 given in the form.
        assertEquals("12.4(3)JA", standIn.get(".1.2.840.10036.3.1.2.1.4.1"));
        assertTrue(c.get("/devices/ConfigHistory.do?operation=getFirmwareHistory&selectType=device&deviceName=" + ap).body
            .contains("Device Firmware Upgraded with image file fwrun"));
        // The job and the image are deleted last, without checking the replies.
        c.post("/devices/FirmwareJob.do", "operation", "delete", "jobName", job);
        c.post("/devices/FirmwareImage.do", "operation", "delete", "imageFileName", "fwrun");
    }

    @Test
    public void badOperationsAndAMissingSelectTypeAreReported() throws Exception {
        Client c = login();
        assertTrue(c.get("/devices/FirmwareImage.do?operation=bogus").body.contains("Operation not supported."));
        // A create request without selectType cannot fetch details and answers with an error
        // message.
        assertTrue(c.get("/devices/FirmwareJobDetails.do?operation=create").body.contains("Error: Could not fetch firmware details."));
        // Saving for a group that does not exist reports that the group has no devices, with the
        // group name echoed in the message.
        Page none = c.post("/devices/FirmwareJobDetails.do", "operation", "save", "responsePage", "group", "selectType", "group",
            "deviceSelectType", "group", "deviceName", "no-such-group", "scheduleType", "Run Now");
        assertTrue(none.body, none.body.contains("No devices are present in group: no-such-group ."));
    }
}
