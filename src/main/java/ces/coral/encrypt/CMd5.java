package ces.coral.encrypt;

import org.bouncycastle.crypto.digests.MD5Digest;

/**
 * MD5 摘要
 */
public class CMd5 extends MD5Digest implements IDigest {
}
