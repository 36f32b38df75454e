/*
 * Static helpers for servlet encoding: read the configured encoding, guess a charset from a probe
 * string's char codes, and convert bytes to and from colon-separated hex text split by
 * splitString.
 */
package ces.coral.context;

import java.util.StringTokenizer;
import java.util.Vector;

import javax.servlet.ServletConfig;

public class CodeUtil {
	/*
	 * get encode
	 */
	public static String getEncoding(ServletConfig config){
		// A null config gives null, and an unset init parameter also gives null.
		if(config == null)
			return null;
		String encoding = "";
		encoding=config.getServletContext().getInitParameter("encoding"); 

		return encoding;
	}

	/*
	 * get unicode; known code sequences of the probe string are mapped to the charset name
	 * 
	 */	
	public static String getUnicode(String str, String token){
		String strReturn = "";
		try{
			char[] chs = str.toCharArray();
			for(int i=0;i<chs.length;i++){
				// Each char's numeric code is appended followed by token, so "AB" with ";" gives
				// "65;66;".
				strReturn +=((long)chs[i])+token;
			}
			// These matches need token ";"; otherwise the code list itself is returned, and a null
			// str yields "" through the catch.
			if(strReturn.equals("20013;20449;"))
				return "gb2312";
			if(strReturn.equals("214;208;208;197;"))
				return "ISO-8859-1";
			if(strReturn.equals("65533;65533;65533;65533;"))
				return "UTF-8";
		} catch(Exception e){

		}
		return strReturn;
	}

	/*
	 * get unicode
	 * 
	 */	
	public static String getUnicode(String str){
		return getUnicode(str,";");
	}

	/*
	 * get unicode
	 * 
	 */	
	public static String getUnicode(){
		return getUnicode("\u4e2d\u4fe1",";");
	}

	public static String byte2hex(byte[] b) {
		String hs = "";
		String stmp = "";
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF turns a signed byte into 0..255, so -1 becomes "ff"; single digits
			// get a leading zero, and {10, -1} yields "0A:FF".
			stmp = (java.lang.Integer.toHexString(b[n] & 0XFF));
			if (stmp.length() == 1)
				hs = hs + "0" + stmp;
			else
				hs = hs + stmp;
			if (n < b.length - 1)
				hs = hs + ":";
		}
		return hs.toUpperCase();
	}

	private static String byte2hex_old(byte[] b) {
		String strReturn = "";
		for(int i=0;i<b.length;i++){
			strReturn +=b[i]+":";
		}
		return strReturn;
	}

	private static byte[] hex2byte_old(String str) {
		Vector vecTmp = new Vector();
		vecTmp = splitString(str, ":");
		byte[] bytReturn = new byte[vecTmp.size()];
		for(int i=0;i<vecTmp.size();i++){
			bytReturn[i] = Byte.parseByte(vecTmp.get(i).toString());
		}
		return bytReturn;
	}

	public static byte[] hex2byte(String str) {
		Vector vecTmp = new Vector();
		vecTmp = splitString(str, ":");
		byte[] bytReturn = new byte[vecTmp.size()];
		for(int i=0;i<vecTmp.size();i++){
			String stmp = vecTmp.get(i).toString();
			// The OR sets only the upper 24 bits, which the byte cast drops, so "FF" gives -1 and
			// "0A" gives 10, reversing byte2hex.
			byte btmp = (byte)(Integer.parseInt(stmp,16) | 0xffffff00);
			bytReturn[i] = btmp;
		}
		return bytReturn;
	}

	public static Vector splitString(String strTemp,String token) {
		Vector vtTemp = new Vector();  
		// Every char of token is its own delimiter and empty tokens are skipped, so "A::B" gives
		// two items and "" gives none.
		StringTokenizer stkEmpCode = new StringTokenizer(strTemp,token);
		int iTotal = stkEmpCode.countTokens();
		int j = 0;  
		while(stkEmpCode.hasMoreElements()) {
			j++;  
			vtTemp.add(stkEmpCode.nextToken());  
		}

		return vtTemp;
	}
}
