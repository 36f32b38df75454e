/*
 * Builds aliases by prefixing each name with the current millisecond clock and a dash, so "a.txt"
 * becomes "<millis>-a.txt".
 */
package ces.coral.upload.ftp;

public class DefaultAliasHandler implements AliasHandler{
    public String[] addAlias(String[] fileName) {
        String[] alias=new String[fileName.length];
        for(int i=0;i<alias.length;i++){
            long time=System.currentTimeMillis();
            alias[i]=time+"-"+fileName[i];
            try {
                // Pauses 10 ms before the next name is stamped, so the next name reads a later
                // clock value; an interrupt only prints a trace.
                Thread.sleep(10);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        return alias;
    }
}
