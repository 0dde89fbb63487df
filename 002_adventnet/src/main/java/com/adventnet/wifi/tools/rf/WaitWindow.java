package com.adventnet.wifi.tools.rf;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

/**
 * This class is the window to intimate the user that some
 * operation is going on and he has to wait.
 *
 */
class WaitWindow extends JWindow {

    /**
     * Creates a new WaitWindow which contains a label
     * displaying the string passed
     */
    public WaitWindow(String str) {
        // The raised outer border frames the window, which has no title bar of its own. The etched
        // inner border sits 7 pixels in. GridBagLayout centers the single label.
        JPanel jPanel2;
        jPanel2 = new JPanel();

        jPanel2.setLayout(new BorderLayout());
        jPanel2.setBorder(new BevelBorder(BevelBorder.RAISED));
        JPanel jPanel = new JPanel();
        jPanel.setBorder(new CompoundBorder(new EmptyBorder(new Insets(7, 7, 7, 7)), new EtchedBorder()));

        jPanel.setLayout(new GridBagLayout());
        JLabel label = new JLabel(str);
        label.setFont(new Font("Dialog", Font.BOLD, 13));
        label.setOpaque(true);
        jPanel.add(label);
        jPanel2.add(jPanel, BorderLayout.CENTER);
        getContentPane().add(jPanel2);

        // The size is fixed here because pack is never called, and showWindow needs a size to
        // center the window.
        setSize(300, 100);
    }

    public void showWindow() {
        SensorManager.centerWindow(this);
        show();
    }
}
