package com.adventnet.wifi.poll.server;

import java.util.Properties;

/**
 * The settings of one polled data of a polling object, as the poll configuration page edits
 * them: wifiPollingObject, wifiPolledData, activeofPolledData, intervalOfPolledData,
 * displayname.
 */
public class WifiPollingObjectClass {

	private Properties pollingObjectProps = new Properties();

	public void setPollingObjectProperties(Properties props) {
		pollingObjectProps = (Properties) props.clone();
	}

	/**
	 * A copy: the caller keeps each one while it changes the next.
	 */
	public Properties getPollingObjectProperties() {
		return (Properties) pollingObjectProps.clone();
	}
}
