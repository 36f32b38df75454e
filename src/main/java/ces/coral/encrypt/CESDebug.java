/*
 * Prints a label and a readable dump of an ASN.1 sequence to standard output.
 */
package ces.coral.encrypt;

import org.bouncycastle.asn1.ASN1Sequence;
import org.bouncycastle.asn1.util.DERDump;

public class CESDebug {
	
	public static void dump(String info, ASN1Sequence node) {
		
		String nodeDump = DERDump.dumpAsString(node);
		System.out.println(info + ":" + nodeDump);
	}

	

}
