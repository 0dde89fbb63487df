/*
 * A borderless window that shows a bold HTML message centred on screen while sensor discovery or
 * detail fetching runs, with an optional per-second countdown.
 */
package com.adventnet.wifi.tools.rf;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

class WaitWindow extends JWindow 
{
    String message="";
	JLabel label=null;
	public WaitWindow(String message,Window owner)
	{
		super(owner);
		this.message=message;
		JPanel outerPanel = new JPanel();
		outerPanel.setLayout(new BorderLayout());
		outerPanel.setBorder ( new BevelBorder(BevelBorder.RAISED) );
		
		JPanel innerPanel = new JPanel();
		innerPanel.setBorder(new CompoundBorder(
			new EmptyBorder(new Insets(7,7,7,7)), new EtchedBorder() ));
		innerPanel.setLayout (new GridBagLayout());

		// Wrapping in html makes the label render any markup in message.
		label=new JLabel("<html>"+message+"</html>");

		label.setFont(new Font("Dialog", Font.BOLD, 13));
		label.setOpaque(true);
		innerPanel.add(label);
		outerPanel.add(innerPanel, BorderLayout.CENTER);
		getContentPane().add(outerPanel);
		setSize(300,100);
		
	}
	public void showWindow()
	{
		showWindow(0);
	}
	/**
	 * Shows the window centred. For a positive wait it blocks the calling thread that many seconds
	 * and rewrites the label each second with the seconds left; for example, 3 shows 3, 2 and then
	 * 1. With 0 it returns right after showing, and any exception ends the countdown quietly.
	 */
	public void showWindow(int wait)
	{
		SensorManager.centerWindow(this);
		show();
		int k=wait;
		try {
			for (;k>0; k--) {
				label.setText("<html>"+							"<center>"+message+
			"<BR>"+(k)+" Seconds Remaining"+
			"</center></html>");
				Thread.sleep(1000);
		}
		} catch(Exception ee){
		}
	}
	
}
