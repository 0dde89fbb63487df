/*
 * Receives SAX parser warnings, errors and fatal errors and prints each to standard error, with
 * its message and line and column, without rethrowing.
 */
package com.adventnet.wifi.packet.internal;

class DefaultErrorHandler implements org.xml.sax.ErrorHandler { 

    public DefaultErrorHandler(){
	super();
    }

    public void error(org.xml.sax.SAXParseException except){
	printError( except, "Parse Error Occurred ");
    }

    public void fatalError(org.xml.sax.SAXParseException except){
	printError( except, "Fatal Error Occurred ");
    }

    public void warning(org.xml.sax.SAXParseException except){
	printError( except, "Warning ");
    }	

    /**
     * Writes two lines: the label with the quoted message, then the line and column.
     */
    private void printError( org.xml.sax.SAXParseException ex, String message){
	System.err.println(message+" "+"\""+ex.getMessage()+"\"");
	System.err.println( "at line " + ex.getLineNumber() + " : column "+ ex.getColumnNumber());
    }

}
