/*
 * Value object for one frame, keyed by group key and an optional group offset. The sourceInfo
 * constructor argument is not kept, so equals, hashCode and toString treat it as null on every
 * instance.
 */
package unnamed;

public final class ComposeStackTraceFrame
{
	public final int groupKey;
	public final Integer groupOffset;

	public ComposeStackTraceFrame(int groupKey, SourceInformation sourceInfo, Integer groupOffset)
	{
		this.groupKey = groupKey;
		this.groupOffset = groupOffset;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (!(o instanceof ComposeStackTraceFrame))
		{
			return false;
		}
		ComposeStackTraceFrame other = (ComposeStackTraceFrame) o;
		if (this.groupKey != other.groupKey)
		{
			return false;
		}
		if (!Comparisons.areEqual(null, null))
		{
			return false;
		}
		if (!Comparisons.areEqual(this.groupOffset, other.groupOffset))
		{
			return false;
		}
		return true;
	}

	@Override
	public final int hashCode()
	{
		// The 0 term stands in for the absent sourceInfo. For example, groupKey 2 and offset 5
		// give (2*31+0)*31+5 = 1927, and a null offset adds 0.
		int hash = (Integer.hashCode(this.groupKey) * 31 + 0) * 31;
		Integer offset = this.groupOffset;
		return hash + (offset != null ? offset.hashCode() : 0);
	}

	@Override
	public final String toString()
	{
		return "ComposeStackTraceFrame(groupKey=" + this.groupKey +
				", sourceInfo=" + null +
				", groupOffset=" + this.groupOffset + ")";
	}
}
