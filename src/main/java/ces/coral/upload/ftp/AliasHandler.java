/*
 * Contract for turning a batch of file names into alias names, one per input.
 */
package ces.coral.upload.ftp;

public interface AliasHandler {
    public String[] addAlias(String[] fileName);
}
