/*
 * Encrypts and decrypts byte arrays in CBC mode on top of the inherited single-block encrypt and
 * decrypt calls. EncryptCBC writes the encrypted IV as the first output block and uses it as the
 * chaining value. It then pads the last block with bytes whose value is the pad length, from 1 to
 * 8. DecryptCBC reads that first block back as the chaining value, decrypts the rest and strips
 * the padding. Both return a byte count on success or a negative status code.
 */
package ces.coral.encrypt;

/**
* 采用CBC算法的DES加/解密函数
 */


public class CDesCBC extends DES{

	//成功、错误
	public final static int S_OK = 1;	//成功
	public final static int S_IV_ERROR = -1; //初始向量长度错误
	public final static int S_ENC_ERROR = -2; //加密错误
	public final static int S_DEC_ERROR = -3; //解密错误

	public CDesCBC(byte[] pwd)
	{
		super(pwd);
	}


	/**
	* 加密
	* @param	byte[] iv	8字节初始向量
	* @param	byte[] in	加密数据，可以是任意的长度
	* @param int in_len 要加密的明文数据长度
	* @param byte[] out	加密结果，首块为加密后的初始向量 */
	public int EncryptCBC(byte iv[],byte in[], int in_len, byte out[])
	{
		int out_length=0;
		int cur_pos=0;
		int block_count=0;
		byte remaider=0;
		byte[] IV=new byte[8];
		byte[] bTemp=new byte[8];
		byte[] out_block=new byte[8];
		byte[] last_block=new byte[8];   //最后一个输入数据块，和填充数据的长度

		if (iv==null || iv.length!=8)
			return S_IV_ERROR;

		//加密初始向量
		out_block=encrypt(iv);
		if(out_block==null || out_block.length==0)
			return S_ENC_ERROR;
		System.arraycopy(out_block,0,out,0,8);
		System.arraycopy(out_block,0,IV,0,8);
		out_length+=8;
		cur_pos+=8;

		//加密中间数据块
		block_count = in_len  /8;
		// Example: in_len 10 gives block_count 1 and remaider 2, so the pad value is 6 and the
		// output is 24 bytes: the IV block, one data block and one padded block.
		remaider = (byte)(in_len % 8) ;

		MyDebug.out("输入数据的块数:"+block_count+"\t最后一块的字节数:"+remaider);
		for(int i=0;i< block_count;i++)
		{
			for(int j=0;j<8;j++)
			{
				IV[j]^=in[8*i+j];
			}
			out_length+=8;
			//加密
			out_block=encrypt(IV);
			if(out_block==null || out_block.length==0)
				return S_ENC_ERROR;

			//存储加密结果
			System.arraycopy(out_block,0,out,cur_pos,8);
			System.arraycopy(out_block,0,IV,0,8);

			cur_pos+=8;
			out_block=null;
		}


		//最后一组数据块由剩余数据(字节数:0~7)和填充数据组成
		byte value=(byte) (8-(remaider%8));

		//将最后的1-7字节复制到最后一个数据块中
		if(remaider>0)
			System.arraycopy(in,block_count*8,last_block,0,remaider);

		//准备填充数据
		for (int i=remaider;i<8;i++)
		{
			// With remaider 0 a whole block of 8s is added, so out must hold in_len/8*8 + 16
			// bytes.
			last_block[i]=value;
		}

		//对原始数据进行填充，填充数据一定是 1--8
		//  值应由系统自动确定
		for(int j=0;j<8;j++)
		{
			IV[j]^=last_block[j];
		}

		out_length+=8;
		out_block=encrypt(IV);
		if(out_block==null || out_block.length==0)
			return S_ENC_ERROR;

		//存储加密结果
		System.arraycopy(out_block,0,out,cur_pos,8);
		System.arraycopy(out_block,0,IV,0,8);

		return out_length;
	}


	/**
  * 解密   前8字节是IV
  * @param	in	加密数据，可以是任意的长度，但必须为8的倍数
  * @param in_len 要解密的密文数据长度
  * @param out	解密结果
  */
	public int DecryptCBC(byte[] in, int in_len, byte[] out)
	{
		int out_length=0;
		int cur_pos=0;
		int block_count=0;
		byte remaider=0;
		byte[] IV=new byte[8];
		byte[] bTemp=new byte[8];
		byte[] out_block=new byte[8];
		byte[] last_block=new byte[8];

		//获取初始化向量
		System.arraycopy(in,0,IV,0,8);

		// in_len includes the IV block; the loop covers blocks 1 to block_count-2 and the final
		// block is handled below, so 24 bytes give one loop pass plus the last block.
		block_count = in_len  /8;
		MyDebug.out("输入要解密数据的块数:"+block_count);
		//去掉IV，再减1是因为最后一个数据块特殊处理
		for(int i=0;i<block_count-2;i++)
		{
			//获取密文数据块
			System.arraycopy(in,(i+1)*8,bTemp,0,8);

			//解密
			out_block=decrypt(bTemp);
			if(out_block==null||out_block.length==0)
				return S_DEC_ERROR;

			//解密后需要与IV进行异或运算
			for(int j=0;j<8;j++)
			{
				out_block[j]^=IV[j];
			}
			out_length+=8;

			System.arraycopy(out_block,0,out,cur_pos,8);

			// The ciphertext block just decrypted becomes the chaining value for the next block.
			System.arraycopy(in,(i+1)*8,IV,0,8);
			cur_pos+=8;
			out_block=null;
		}

		//最后一个数据块特殊处理
		System.arraycopy(in,(block_count-1)*8,last_block,0,8);

		//解密
		out_block=decrypt(last_block);
		if(out_block==null||out_block.length==0)
			return S_DEC_ERROR;

		//解密后需要与IV进行异或运算
		for(int j=0;j<8;j++)
		{
			out_block[j]^=IV[j];
		}

		//根据填充值计算最后一块的有效字节数
		byte real_count = (byte)(8-out_block[7]);

		out_length+=real_count;
		if(real_count>0)
			System.arraycopy(out_block,0,out,cur_pos,real_count);

		return out_length;

	}

}
