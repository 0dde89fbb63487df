/*
 * An unchecked exception with an optional message; callers need not declare it.
 */
package com.adventnet.wifi.packet.internal;

class ParserException extends RuntimeException{
    public ParserException(){
	super();
    }

    public ParserException(String message){
	super( message );
    }

}
