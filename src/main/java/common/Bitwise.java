package common;

/**
 * Packs flags into one byte, least significant bit first: flag k is bit k.
 */
public class Bitwise
{
	public static boolean[] bits2Booleans ( byte b )
	{
		boolean[] flags = new boolean[8];
		for ( int k = 0; k < 8; k++ )
			flags[k] = ( ( b >> k ) & 1 ) != 0;
		return flags;
	}

	public static byte booleans2Bits ( boolean... flags )
	{
		int b = 0;
		for ( int k = 0; k < flags.length; k++ )
			if ( flags[k] )
				b |= 1 << k;
		return ( byte ) b;
	}
}
