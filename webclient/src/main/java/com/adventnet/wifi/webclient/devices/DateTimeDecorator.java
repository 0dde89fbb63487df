/*
 * Formats a display-table Date column as weekday, day, month, year and 0-11 hour time with an
 * AM/PM marker, or shows "Unknown" for null.
 */
package com.adventnet.wifi.webclient.devices;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.displaytag.decorator.ColumnDecorator;

public class DateTimeDecorator implements ColumnDecorator {

  private static SimpleDateFormat sdf = new SimpleDateFormat(
      "EEE, d MMM yyyy KK:mm:ss aaa");

  public DateTimeDecorator() {
    super();
  }

  public String decorate(Object columnValue) {
    if (columnValue == null) {
      return "Unknown";
    }
    Date val = (Date) columnValue;
    // SimpleDateFormat is not thread-safe, and this single static instance is shared, so each
    // format call locks on it.
    synchronized (sdf) {
      return sdf.format(val);
    }
  }
}
