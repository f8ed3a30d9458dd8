package unnamed;

public final class ComparisonChain extends Sign
{
	// Maps a comparison result to its sign
	public static Sign ofSign(int i)
	{
		if (i < 0)
		{
			return NEGATIVE;
		}
		if (i > 0)
		{
			return POSITIVE;
		}
		return ZERO;
	}
}
