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
      int hex_str;
      for (int i = 0; i < hash.length; i++) {
          hex_str = (0x000000FF & hash[i]);  
          if (Integer.toHexString(hex_str).length() == 1) {  
              sb.append("0").append(Integer.toHexString(hex_str));  
          } else {  
              sb.append(Integer.toHexString(hex_str));  
          }  
      }
      return sb.toString().toUpperCase();  
    }  
}
