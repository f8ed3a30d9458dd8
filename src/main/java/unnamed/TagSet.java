/*
 * Wraps a tag map, taking equality and hash straight from the map. EMPTY wraps EmptyMap.INSTANCE,
 * and toString prints the map as Tags(tags=...).
 */
package unnamed;

import java.util.Map;

public final class TagSet
{
	public static final TagSet EMPTY = new TagSet(EmptyMap.INSTANCE);
	public final Map tags;

	public TagSet(Map tags)
	{
		this.tags = tags;
	}

	@Override
	public final boolean equals(Object o)
	{
		if (this == o)
		{
			return true;
		}
		if (o instanceof TagSet)
		{
			Map otherTags = ((TagSet) o).tags;
			if (Comparisons.areEqual(this.tags, otherTags))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	public final int hashCode()
	{
		return this.tags.hashCode();
	}

	@Override
	public final String toString()
	{
		return "Tags(tags=" + this.tags + ")";
	}
}
