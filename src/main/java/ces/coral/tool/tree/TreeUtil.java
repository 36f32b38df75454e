/*
 * Helpers for tree building: a null check, and extraction of field names written as $name# in link
 * urls.
 */
package ces.coral.tool.tree;

import java.util.StringTokenizer;
import java.util.Vector;

public class TreeUtil {
	private static boolean blModify = false;
	public static boolean validate(String str) {
		if (str == null)
			return false;
		
		return true;
	}
	
	/**
	 * begin and end act as character sets. Example: "?x=$ttt#&y=$ssss#ss" splits into "?x=",
	 * "ttt#&y=" and "ssss#ss"; tokens containing end after position 0 give [ttt, ssss]. Returns
	 * null on no match or when begin equals end.
	 */
	public static Vector splitString(String str,String begin,String end){
		if(begin.equals(end)){
			return null;
		}else{
			
			Vector vecReturn=null;
			StringTokenizer stk = new StringTokenizer(str, begin);

			while (stk.hasMoreTokens()) {
				String strTmp = stk.nextToken();

				if (strTmp.indexOf(end) > 0) {
					StringTokenizer stk1 = new StringTokenizer(strTmp,end);

					if (stk1.hasMoreTokens()) {
						strTmp = stk1.nextToken();
						
						if(vecReturn==null){
							vecReturn=new Vector();
						}
						
						vecReturn.add(strTmp);
						
					}
				}
			}

			return vecReturn;

		}
	}
	
	public static void main(String []args){
		TreeUtil nm = new TreeUtil();

		Vector vec = nm.splitString("?x=$ttt#&y=$ssss#ss","$","#");
		
		System.out.println("vec is " +vec);
	}	
}
