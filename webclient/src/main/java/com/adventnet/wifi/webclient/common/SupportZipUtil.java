package com.adventnet.wifi.webclient.common;

import com.adventnet.nms.util.NmsUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The support file of the diagnostics page: a zip of the logs and Information.txt of the product
 * home, in its support directory.
 */
public class SupportZipUtil {

    /** The bytes of the files under dir, counted recursively, added to start. */
    public static long getFileSize(File dir, long start) {
        File[] files = dir.listFiles();
        if (files == null) {
            return start + dir.length();
        }
        for (int i = 0; i < files.length; i++) {
            start = files[i].isDirectory() ? getFileSize(files[i], start) : start + files[i].length();
        }
        return start;
    }

    /** A new support file name, e.g. "support-20240305-140709". */
    public static String getFileName() {
        return "support-" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date());
    }

    /** Writes support/<fileName>.zip under the product home: logs/ and Information.txt, the message as the zip's comment. */
    public static void createSupportZip(String mailMsg, String fileName) throws Exception {
        File home = new File(NmsUtil.AIM_ROOT);
        File dir = new File(home, "support");
        dir.mkdirs();
        ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(new File(dir, fileName + ".zip")));
        try {
            zip.setComment(mailMsg);
            add(zip, new File(home, "logs"), "logs/");
            add(zip, new File(home, "Information.txt"), "");
        } finally {
            zip.close();
        }
    }

    private static void add(ZipOutputStream zip, File f, String prefix) throws IOException {
        if (!f.exists()) {
            return;
        }
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                add(zip, files[i], prefix + (files[i].isDirectory() ? files[i].getName() + "/" : ""));
            }
            return;
        }
        zip.putNextEntry(new ZipEntry(prefix + f.getName()));
        InputStream in = new FileInputStream(f);
        try {
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0;) {
                zip.write(b, 0, n);
            }
        } finally {
            in.close();
        }
        zip.closeEntry();
    }
}
