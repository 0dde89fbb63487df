/*
 * Encodes the wireless configuration beans for XMLEncoder through this persistence delegate. For
 * data-rate, SSID and encryption beans it writes extra method-call statements before the default
 * property initialization. It builds VLAN beans through a constructor that takes the VLAN id and
 * name, instead of the default instantiation. initialize picks one writer by the object's runtime
 * type, and that writer reads the bean's getters and emits Statements that a decoder replays on
 * the new instance. The static vlanBeanClass cache is filled on the first VLAN instantiation and
 * reused afterwards.
 */
package com.adventnet.wifi.mediation.testcases;

import com.adventnet.wifi.mediation.beans.DataRateSettings;
import com.adventnet.wifi.mediation.beans.EncryptionSettings;
import com.adventnet.wifi.mediation.beans.SSIDBean;
import com.adventnet.wifi.mediation.beans.VLANBean;
import com.adventnet.wifi.mediation.relational.Row;

import java.beans.DefaultPersistenceDelegate;
import java.beans.Encoder;
import java.beans.Expression;
import java.beans.Statement;

public class BeanPersistenceDelegate extends DefaultPersistenceDelegate{
    /**
     * Holds the VLANBean Class once classForName has loaded it; it stays null until the first VLAN
     * bean is instantiated.
     */
    static Class vlanBeanClass;
    //Writes the bean specific statements before the default initialization.
    protected void initialize(Class type, Object oldInstance,
                                     Object newInstance, Encoder out) {

        // The else-if chain means an object that matched more than one of these types would get
        // only the first writer that applies.
        if(oldInstance instanceof DataRateSettings){
            writeDataRateSettings(oldInstance, out);
        }
        else if(oldInstance instanceof SSIDBean){
            writeSsidBroadcast(oldInstance,out);
        }
        else if(oldInstance instanceof EncryptionSettings){
            writeEncryptionSettings(oldInstance,out);
        }

        // The custom statements are written before the default property statements, so they come
        // first in the encoded output.
        super.initialize(type, oldInstance, newInstance, out);
    }

    /**
     * This method will takecare of dataratesettings object serialization. If the data rate
     * optimization factor is set, it will be written as an "optimizeDataRate" Statement.
     * @param oldInstance DataRateSettings object
     * @param encoder XMLEncoder
     */
    public void writeDataRateSettings(Object oldInstance,Encoder encoder)
    {
        DataRateSettings gSettings = (DataRateSettings) oldInstance;

        int optimize = gSettings.getDataRateOptimizationFactor();
        // A factor of -1 is treated as unset and produces no statement; any other value, including
        // 0, is written, so a factor of 3 becomes optimizeDataRate(3).
        if(optimize != -1)
        {
            encoder.writeStatement(new Statement(oldInstance, "optimizeDataRate",new Object[] {
                                                      new Integer(optimize)}));
        }
    }

    /**
     * Writes the broadcast setting when the bean's data has a "guestMode" column.
     * @param oldInstance the object to be serialized
     * @param encoder XMLEncoder
     */
    public void writeSsidBroadcast(Object oldInstance,Encoder encoder)
    {
        SSIDBean ssidBean = (SSIDBean) oldInstance;
        // If the row lacks the "guestMode" column, no broadcast statement is written at all,
        // whatever isBroadcastEnabled returns.
        Row data = (Row)ssidBean.getData();
        if(data.isColumnPresent("guestMode"))
        {
            boolean broadcast = ssidBean.isBroadcastEnabled();
            encoder.writeStatement(new Statement(oldInstance, "setBroadcast", new Object[] {
                                                    new Boolean(broadcast)}));
        }
    }


    /**
     * Writes the AES and TKIP flags only when their columns exist in the bean's row, then writes
     * one statement for each of the four WEP key slots whose length is set.
     */
    public void writeEncryptionSettings(Object oldInstance,Encoder encoder)
    {
        EncryptionSettings encryptionObj = (EncryptionSettings)oldInstance;
        Row data = (Row)((EncryptionSettings)oldInstance).getData();

        if(data.isColumnPresent("AES"))
        {
            boolean AESvalue = encryptionObj.isAESCCMPEnabled();
            encoder.writeStatement(new Statement(oldInstance, "enableAESCCMP", new Object[] {
                                                    new Boolean(AESvalue) }));
        }

        if(data.isColumnPresent("TKIP"))
        {
            boolean TKIPvalue = encryptionObj.isTKIPEnabled();
            encoder.writeStatement(new Statement(oldInstance, "enableTKIP", new Object[] {
                                                    new Boolean(TKIPvalue) }));
        }

       // Key length -1 means unset, -2 means the key is disabled
       for(int i=0 ; i < 4; i++)
       {
            // A slot whose length is -1 is skipped, so no statement is written for it.
            if(encryptionObj.getWEPKeyLength(i) != -1 ) {
                if(encryptionObj.getWEPKeyLength(i) == -2){
                    encoder.writeStatement(new Statement(oldInstance, "disableWEPKey", new Object[] { new Integer(i) }));
                }
                else{
                    String wepKeyvalue = encryptionObj.getWEPKeyValue(i);
                    int wepKeylength = encryptionObj.getWEPKeyLength(i);
                    boolean transferWepKey = false;
                    // Only the slot whose index equals getTransmitWEPKey carries true; with a
                    // transmit key of 2, slots 0, 1 and 3 are written with false.
                    if(encryptionObj.getTransmitWEPKey() == i)
                        transferWepKey = true;
                    // The arguments go in the order slot index, key value, key length, transmit
                    // flag.
                    encoder.writeStatement(new Statement(oldInstance, "enableWEPEncryption", new Object[] {
                                                    new Integer(i),new String(wepKeyvalue),new Integer(wepKeylength),new Boolean(transferWepKey) }));
                }
            }
         }

    }

    /**
     * A VLAN bean becomes a "new" expression with the id boxed as an Integer and the name, so
     * decoding calls a constructor that takes those two values; every other type uses the default
     * instantiation.
     */
    protected Expression instantiate(Object oldInstance,
                                                       Encoder out) {
        if (oldInstance instanceof VLANBean) {
            VLANBean vlanBean = (VLANBean) oldInstance;
            int vlanId = vlanBean.getVLANID();
            String vlanName = vlanBean.getVLANName();
     
            // Loads the class once and caches it in the static field; later calls reuse the cached
            // Class.
            return new Expression(oldInstance, (vlanBeanClass == null) ? (vlanBeanClass = classForName("com.adventnet.wifi.mediation.beans.VLANBean")) : vlanBeanClass, 
                                  "new", new Object[] {
                                      new Integer(vlanId), vlanName});
        } else {
            return super.instantiate(oldInstance, out);
        }
    }
    /**
     * Wraps the checked ClassNotFoundException in a NoClassDefFoundError, an Error, so callers
     * need not declare or catch it.
     */
    static Class classForName(String name)
    {
        try {
            return Class.forName(name);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
