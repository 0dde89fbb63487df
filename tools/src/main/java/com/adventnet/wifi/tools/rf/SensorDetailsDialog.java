/*
 * Edits one RF sensor picked from the sensor manager's table, reading and writing it through the
 * SensorManagerAPI singleton, keyed by the sensor's MAC address. The constructor takes the name
 * and address from the selected row, builds the form and then calls load to fill the network
 * fields. Ticking Use DHCP disables the address fields. Apply sends only the steps needed, in
 * order, and stops at the first failure.
 */
package com.adventnet.wifi.tools.rf;

import com.adventnet.wifi.topology.server.rf.SensorNetworkDetails;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;

/**
 * Details of the sensor selected in the sensor manager: its name, its SNMP community, whether it
 * takes its address by DHCP, and its IP address, subnet mask and gateway. Apply writes them to
 * the sensor through the sensor library.
 */
public class SensorDetailsDialog extends JDialog
{
	private final String macAddress;
	/**
	 * Name shown when the dialog opened; apply renames the sensor only when the trimmed name field
	 * differs from it.
	 */
	private final String oldName;
	private final JTextField nameField = new JTextField();
	/**
	 * Starts as public, and load reads the DHCP setting with this value, because load runs in the
	 * constructor before the user can edit the field.
	 */
	private final JTextField communityField = new JTextField("public");
	private final JCheckBox dhcpBox = new JCheckBox("Use DHCP");
	private final JTextField ipField = new JTextField();
	private final JTextField maskField = new JTextField();
	private final JTextField gatewayField = new JTextField();

	public SensorDetailsDialog(JFrame parent, boolean modal, SensorManager sensorManager)
	{
		super(parent, modal);
		setTitle("Sensor Properties");
		JTable table = sensorManager.getSensorTable();
		// Expects a selected row; column 0 of the table holds the sensor's name and column 1 its
		// MAC address.
		int row = table.getSelectedRow();
		oldName = String.valueOf(table.getValueAt(row, 0));
		macAddress = String.valueOf(table.getValueAt(row, 1));
		nameField.setText(oldName);

		// Zero rows and two columns lay the form out as label and value pairs, so the empty label
		// after the DHCP box keeps the following labels in the left column.
		JPanel fields = new JPanel(new GridLayout(0, 2, 10, 5));
		fields.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		fields.add(new JLabel("Address"));
		fields.add(new JLabel(macAddress));
		fields.add(new JLabel("Name"));
		fields.add(nameField);
		fields.add(new JLabel("SNMP community"));
		fields.add(communityField);
		fields.add(dhcpBox);
		fields.add(new JLabel());
		fields.add(new JLabel("IP address"));
		fields.add(ipField);
		fields.add(new JLabel("Subnet mask"));
		fields.add(maskField);
		fields.add(new JLabel("Gateway"));
		fields.add(gatewayField);
		getContentPane().setLayout(new BorderLayout(10, 10));
		getContentPane().add(fields, BorderLayout.CENTER);

		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT, 10, 5));
		JButton applyButton = new JButton("Apply");
		JButton closeButton = new JButton("Close");
		buttons.add(applyButton);
		buttons.add(closeButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		applyButton.addActionListener(new ActionListener()
			{	public void actionPerformed(ActionEvent evt)
				{	apply();
				}
			}
		);
		closeButton.addActionListener(new ActionListener()
			{	public void actionPerformed(ActionEvent evt)
				{	dispose();
				}
			}
		);
		dhcpBox.addActionListener(new ActionListener()
			{	public void actionPerformed(ActionEvent evt)
				{	enableAddressFields();
				}
			}
		);
		load();
	}

	/** Reads the sensor's network details and DHCP setting from the sensor. */
	private void load()
	{
		SensorManagerAPI api = SensorManagerAPI.getInstance();
		SensorNetworkDetails details = api.getSensorNetworkDetails(macAddress);
		// When the sensor returns no details, the address fields stay empty but the DHCP setting
		// is still read.
		if (details != null)
		{
			ipField.setText(details.getIPAddress());
			maskField.setText(details.getSubnetMask());
			gatewayField.setText(details.getGatewayAddress());
		}
		dhcpBox.setSelected(api.isSensorDHCPEnabled(macAddress, communityField.getText()));
		// Called directly because setSelected fires no action event, so the DHCP box's listener
		// does not run here.
		enableAddressFields();
	}

	private void enableAddressFields()
	{
		boolean fixed = !dhcpBox.isSelected();
		ipField.setEnabled(fixed);
		maskField.setEnabled(fixed);
		gatewayField.setEnabled(fixed);
	}

	/** Writes the changed name, the DHCP setting and, without DHCP, the address to the sensor. */
	void apply()
	{
		SensorManagerAPI api = SensorManagerAPI.getInstance();
		String community = communityField.getText();
		// Trimmed before the compare: with the old name Lab, typing " Lab " sends no rename.
		String name = nameField.getText().trim();
		boolean done = true;
		if (!name.equals(oldName))
		{
			done = api.setSensorName(macAddress, community, name);
		}
		// The && skips the DHCP write when the rename failed, and the address write below is
		// skipped the same way, so a single message reports the first failure or full success.
		done = done && api.setSensorDHCP(macAddress, community, dhcpBox.isSelected());
		if (done && !dhcpBox.isSelected())
		{
			done = api.setSensorNetworkDetails(macAddress, 1, ipField.getText().trim(), maskField.getText().trim(), gatewayField.getText().trim());
		}
		if (done)
		{
			JOptionPane.showMessageDialog(this, "The sensor is updated.", "Sensor Manager Info", JOptionPane.INFORMATION_MESSAGE);
		}
		else
		{
			JOptionPane.showMessageDialog(this, "The sensor could not be updated. Check the SNMP community.", "Sensor Manager Info", JOptionPane.ERROR_MESSAGE);
		}
	}
}
