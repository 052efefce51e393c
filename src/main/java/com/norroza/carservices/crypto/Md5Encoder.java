/*
 * Hashes a string with MD5 and returns the 16-byte digest as 32 uppercase hex characters, or null
 * if any exception occurs along the way.
 */
package com.norroza.carservices.crypto;

import java.security.MessageDigest;

/**
 * 加密 - MD5
 */
public class Md5Encoder
{
    
    /**
     * 以十六进制表示 MD5 加密后的字符串
     * 
     * @param text 原始字符串
     * @return 加密后的字符串，格式举例： 0030D03621F0222428D61CE362C9A8AA；出错时返回 null
     */
    public String md5Hex(String text)
    {
        String md5Result = null;
        
        try
        {
            // getBytes uses the platform default charset, so the same text can give different
            // bytes, and a different hash, where that charset differs.
            byte[] input = text.getBytes();
            
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(input);
            byte[] output = messageDigest.digest();
            
            char hexDigits[] = {'0','1','2','3','4','5','6','7','8','9','A','B','C','D','E','F'};
            // MD5 always yields 16 bytes, so this array holds 32 characters.
            char str[] = new char[output.length << 1]; // 每个字节对应两个字符
            
            int index = 0;
            // For the byte 0xA3, b >>> 4 & 0xf gives 0xA ('A') and b & 0xf gives 3, producing
            // "A3". The & 0xf mask drops the sign-extension bits of negative bytes.
            for (byte b : output)
            {
                // 逻辑右移动 4 位，获得高位（即第一个字符）
                str[index++] = hexDigits[b >>> 4 & 0xf];
                // 低位（即第二个字符）
                str[index++] = hexDigits[b & 0xf];
            }
            // The lookup table is already uppercase, so toUpperCase leaves the text unchanged.
            md5Result = new String(str).toUpperCase();
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        
        // This stays null when hashing failed, so callers have to handle a null result.
        return md5Result;
    }
}
