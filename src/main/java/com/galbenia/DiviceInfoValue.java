/*
 * Static card fields that ConnetedService's reader thread sets per new card and nulls on stop.
 */
package com.galbenia;

public class DiviceInfoValue {
  public static String diviceId = "";
  public static String cardId = "";
  public static String traceCode = "";
  public static String cardInfo = "";
  public static byte[] cardData = new byte[1];
}
