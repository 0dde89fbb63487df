/*
 * Handles RADIUS settings stored as rows of "RadiusTable", turning each row into a RadiusBean and
 * reporting template type 2 with its own converter XML. Fetched settings stay a list, wrapped
 * under "radiusList", and convertToRow builds a table row from form properties.
 */
package com.adventnet.wifi.services.mediation;

import com.adventnet.wifi.mediation.Device;
import com.adventnet.wifi.mediation.beans.AbstractBean;
import com.adventnet.wifi.mediation.beans.RadiusBean;
import com.adventnet.wifi.mediation.relational.Row;

import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

/**
 * 
 * Radius template filter
 *   
 **/


public class RadiusTemplateFilter extends DefaultTemplateFilter {
    
        protected String tableName="RadiusTable";
        String BEAN_NAME = "com.adventnet.wifi.mediation.beans.RadiusBean";
      
      public RadiusTemplateFilter() {
          super();
          init();
      }
      
      public void init() {
         super.init();
      }
    
    protected AbstractBean convertToBean(Row row) {
           
           RadiusBean radiusBean = new RadiusBean(row);
           return radiusBean;
    }
    
    /**
     * The radio argument is ignored and the whole bean array is returned as the row object.
     */
    public Object getRow(String radio, AbstractBean[] radiusBean) {
            
           return radiusBean;
    }
    
    public String getTableName() {
        return tableName;
    }
    
    public int getTemplateType(){
         return 2;
    }
    
    public String getMetaFileName() {
        return "RadiusTemplateConvertor.xml";
    }
    
    public Properties filterFetchProps(Device device,List propsList){
           Properties toReturn = new Properties();
           toReturn.put("radiusList",propsList);
	   return toReturn;
    }
    
    /**
     * Copies every property key and value into the row unchanged, so each property name must match
     * a column name.
     */
    public static Row convertToRow(Properties props) {
       
        Row row = new Row("RadiusTable");
	Enumeration en = props.keys();
        while(en.hasMoreElements()) {
            String key = (String)en.nextElement();
            Object val = props.get(key);
            row.set(key,val);
        }
        return row;
    }

    
}
