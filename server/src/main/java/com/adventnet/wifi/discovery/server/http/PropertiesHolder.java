package com.adventnet.wifi.discovery.server.http;

/**
 * One PATTERN_MATCH entry of httpscan.conf: the realm text that identifies a device's web
 * server, the vendor, model and category it stands for, its model conf file, its radios and the
 * credentials ("username,password") to try on it.
 */
class PropertiesHolder {

	private String realm = null;
	private String vendor = null;
	private String model = null;
	private String category = null;
	private String confFile = null;
	private int numRadios = 0;
	private String[] radioModes = null;
	private String[] credentials = null;

	PropertiesHolder() {
	}

	void setRealm(String realm) {
		this.realm = realm;
	}

	String getRealm() {
		return realm;
	}

	void setVendor(String vendor) {
		this.vendor = vendor;
	}

	String getVendor() {
		return vendor;
	}

	void setModel(String model) {
		this.model = model;
	}

	String getModel() {
		return model;
	}

	void setCategory(String category) {
		this.category = category;
	}

	String getCategory() {
		return category;
	}

	void setConfFile(String confFile) {
		this.confFile = confFile;
	}

	String getConfFile() {
		return confFile;
	}

	void setNumRadios(int numRadios) {
		this.numRadios = numRadios;
	}

	int getNumRadios() {
		return numRadios;
	}

	void setRadioModes(String[] radioModes) {
		this.radioModes = radioModes;
	}

	String[] getRadioModes() {
		return radioModes;
	}

	void setCredentials(String[] credentials) {
		this.credentials = credentials;
	}

	String[] getCredentials() {
		return credentials;
	}
}
