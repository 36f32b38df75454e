/*
 * Checks string shapes: isValidIp wants exactly four integer parts from 0 to 255, and isValidUrl
 * wants text java.net.URL can parse.
 */
package ces.coral.lang;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

@SuppressWarnings("unused")
public class Validate{
    public boolean isValidIp(String strIp) {
        boolean bln=true;
        try{
            StringTokenizer st = new StringTokenizer(strIp,".");
            String strTemp="";
            // Counted before the loop consumes tokens; empty parts are skipped, so "1..2.3.4"
            // still counts four.
            int intCount=st.countTokens();
            int intTemp=0;
            while (st.hasMoreTokens()) {
                strTemp=st.nextToken();
                try{
                    intTemp=Integer.parseInt(strTemp);
                    if(intTemp>255 || intTemp<0){
                        bln=false;
                    }
                }catch(NumberFormatException ex){
                    // A non-numeric part fails the address, but later parts are still scanned.
                    ex.printStackTrace();
                    bln=false;
                }
            }
            if(intCount!=4){
                bln=false;
            }
               // A null argument fails in the tokenizer and is reported as not valid.
               return bln;
        }catch(Exception ex){
            ex.printStackTrace();
            bln=false;
        }
        return bln;
    }
    @SuppressWarnings("deprecation")
    public boolean isValidUrl(String strUrl){
        try{
            // Only whether the constructor parses matters; the object is discarded.
            URL url =new URL(strUrl);
            return true;
        }catch(MalformedURLException mue){
            return false;
        }
    }
    public static void main(String[] args) {
        Validate validate1 = new Validate();
        // The last part "d1" is not a number, so this prints isIp:false.
        System.out.println("isIp:"+validate1.isValidIp("203.0.113.d1"));
    }
 }
