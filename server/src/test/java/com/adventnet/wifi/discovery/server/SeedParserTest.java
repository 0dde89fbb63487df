/*
 * Checks SeedParser against a small seed file in a temporary product home: CLI parameter
 * precedence, write communities for an address range, and global CLI parameters. Before each test
 * the seed is written to conf/WLANSeed.xml in a fresh temp directory, NmsUtil.AIM_ROOT is pointed
 * there, and init re-reads it. After each test AIM_ROOT is put back and the scratch files are
 * removed. Tests that write check the rewritten file as well as the parser's tables.
 */
package com.adventnet.wifi.discovery.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The seed file's rules (conf/WLANSeed.xml, read and rewritten by SeedParser), on a copy in a scratch product home. */
public class SeedParserTest {

    private static final String SEED = "<SEED>"
        + "<DISCOVERY><TYPE discoveryType=\"APSCAN\" enabled=\"false\"/></DISCOVERY>"
        + "<VENDOR-CREDENTIAL><vendor vendor=\"Acme\" model=\"X1\"><CLI-PARAMS userName=\"acme\" port=\"2323\"/></vendor></VENDOR-CREDENTIAL>"
        + "<CLI-PARAMS userName=\"global\" port=\"23\"/>"
        + "<IP-CLI-LIST><ip ipAddress=\"192.0.2.10\" userName=\"perip\" port=\"23\"/></IP-CLI-LIST>"
        + "<IP-SNMP-LIST/></SEED>";

    private String home;
    private File root;
    private SeedParser seed;

    @Before
    public void scratchHome() throws Exception {
        // The real home is saved first so that restoreHome can put it back.
        home = NmsUtil.AIM_ROOT;
        root = Files.createTempDirectory("seed").toFile();
        new File(root, "conf").mkdir();
        FileWriter w = new FileWriter(seedFile());
        w.write(SEED);
        w.close();
        // AIM_ROOT is given a trailing separator, and it is set before init so that init reads the
        // scratch seed.
        NmsUtil.AIM_ROOT = root.getPath() + File.separator;
        seed = SeedParser.getInstance();
        seed.init();
    }

    @After
    public void restoreHome() {
        NmsUtil.AIM_ROOT = home;
        // Files are deleted before directories because File.delete removes only empty directories.
        for (File f : new File(root, "conf").listFiles()) {
            f.delete();
        }
        new File(root, "conf").delete();
        root.delete();
    }

    private File seedFile() {
        return new File(root, "conf" + File.separator + "WLANSeed.xml");
    }

    @Test
    public void cliParametersComeFromTheIpThenTheVendorAndModelThenTheGlobalSet() {
        assertEquals("false", seed.getDiscoveryProps().getProperty("APSCAN"));
        // The per-IP entry wins even when the vendor and model match too.
        assertEquals("perip", seed.getCLIParamsForIP("192.0.2.10", "Acme", "X1").get("userName"));
        assertEquals("acme", seed.getCLIParamsForIP("192.0.2.11", "Acme", "X1").get("userName"));
        assertEquals("global", seed.getCLIParamsForIP("192.0.2.11", "Other", "Y").get("userName"));
        // the one-argument form knows no vendor defaults
        assertEquals("global", seed.getCLIParamsForIP("192.0.2.11").get("userName"));
    }

    @Test
    public void aWriteCommunityForARangeGoesToEveryAddressOfIt() throws Exception {
        // The range is given by its first and last address, both included: 20, 21 and 22.
        seed.updateCommunityTable("192.0.2.20", "192.0.2.22", "rangeWrite");

        Hashtable table = seed.fetchCommunityTable();
        for (int i = 20; i <= 22; i++) {
            assertEquals("rangeWrite", table.get("192.0.2." + i));
        }
        // Reading the file back shows that the change was written to disk and not only to the
        // table.
        String file = new String(Files.readAllBytes(seedFile().toPath()), "UTF-8");
        assertTrue(file, file.contains("ipAddress=\"192.0.2.22\"") && file.contains("writeCommunity=\"rangeWrite\""));
    }

    @Test
    public void globalCliParametersAreWrittenToTheRootsSetNotAVendorsOne() throws Exception {
        Properties global = new Properties();
        global.setProperty("userName", "newGlobal");
        seed.setGlobalParameters(global);

        // The vendor's acme login must still be in the file next to the new global one.
        String file = new String(Files.readAllBytes(seedFile().toPath()), "UTF-8");
        assertTrue(file, file.contains("userName=\"acme\""));
        assertTrue(file, file.contains("userName=\"newGlobal\""));
    }
}
