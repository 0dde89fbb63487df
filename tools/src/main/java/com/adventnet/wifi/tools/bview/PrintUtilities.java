package com.adventnet.wifi.tools.bview;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

/**
 * Prints a component (the map's graph) on one page, after the print dialog, with the page format
 * last chosen in the page setup dialog.
 */
public class PrintUtilities implements Printable {

    private static PageFormat pageFormat = null;

    private final Component component;

    private PrintUtilities(Component component) {
        this.component = component;
    }

    public static void printComponent(Component c) {
        PrinterJob job = PrinterJob.getPrinterJob();
        if (pageFormat == null) {
            pageFormat = job.defaultPage();
        }
        job.setPrintable(new PrintUtilities(c), pageFormat);
        if (job.printDialog()) {
            try {
                job.print();
            } catch (PrinterException pe) {
                System.err.println("Error printing: " + pe);
            }
        }
    }

    public static void pageSetup() {
        PrinterJob job = PrinterJob.getPrinterJob();
        pageFormat = job.pageDialog(pageFormat == null ? job.defaultPage() : pageFormat);
    }

    /** The component is drawn at the page's printable corner; it has one page only. */
    public int print(Graphics g, PageFormat pf, int pageIndex) {
        if (pageIndex > 0) {
            return NO_SUCH_PAGE;
        }
        Graphics2D g2d = (Graphics2D) g;
        g2d.translate(pf.getImageableX(), pf.getImageableY());
        component.printAll(g2d);
        return PAGE_EXISTS;
    }
}
