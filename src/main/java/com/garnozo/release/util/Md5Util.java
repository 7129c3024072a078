/*
 * Returns the MD5 digest of a string's bytes in the platform default charset as 32 uppercase hex
 * digits.
 */
package com.garnozo.release.util;

import java.security.MessageDigest;

public class Md5Util {
   public static String md5(String message) {  
      MessageDigest md5 = null;
	try {
		md5 = MessageDigest.getInstance("MD5");
		md5.reset();
		md5.update(message.getBytes());
	} catch (Exception e) {
		e.printStackTrace();
	}
      byte[] hash = md5.digest();
      StringBuffer sb = new StringBuffer();
      int byteValue;
      for (int i = 0; i < hash.length; i++) {
          byteValue = (0x000000FF & hash[i]);  
          // A byte below 16 gives one hex digit and gets a leading zero, so 0x0a becomes 0A after
          // uppercasing.
          if (Integer.toHexString(byteValue).length() == 1) {  
              sb.append("0").append(Integer.toHexString(byteValue));  
          } else {  
              sb.append(Integer.toHexString(byteValue));  
          }  
      }
      return sb.toString().toUpperCase();  
    }  
}
