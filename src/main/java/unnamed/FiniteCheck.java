/*
 * Checks whether a NumberValue's packed value differs from one fixed bit pattern. The mode byte
 * picks a branch, and both branches apply the same test.
 */
package unnamed;

public final class FiniteCheck implements Function0
{
	public final byte mode;
	public final NumberValue source;

	public FiniteCheck(NumberValue source, byte mode)
	{
		this.mode = mode;
		this.source = source;
	}

	@Override
	public final Object invoke()
	{
		byte mode = this.mode;
		boolean result = false;
		NumberValue source = this.source;
		switch (mode)
		{
			case 0:
				// True when the packed value is not the unspecified marker
				if ((source.getPackedValue() & 0x7fffffff7fffffffL) != 0x7fc000007fc00000L)
				{
					result = true;
				}
				break;
			default:
				// The mask clears the top (sign) bit of each 32-bit half, so values that differ
				// from the pattern only in those bits still count as equal to it.
				if ((source.getPackedValue() & 0x7fffffff7fffffffL) != 0x7fc000007fc00000L)
				{
					result = true;
				}
				break;
		}
		return result;
	}
}
