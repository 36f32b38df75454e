package ces.coral.encrypt;

import org.bouncycastle.crypto.digests.SHA1Digest;

/**
 * SHA1 摘要
 */
public class CSha1 extends SHA1Digest implements IDigest {
}
