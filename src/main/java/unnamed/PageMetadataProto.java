/*
 * Generated message with two int fields, kind and value, each with a presence bit in bitField0.
 * dynamicMethod answers runtime requests by selector.
 */
package unnamed;

public final class PageMetadataProto extends GeneratedMessage
{
	private static final PageMetadataProto DEFAULT_INSTANCE = new PageMetadataProto();
	private int bitField0;
	private int kind;
	private int value;

	static
	{
		GeneratedMessage.registerDefaultInstance(PageMetadataProto.class, DEFAULT_INSTANCE);
	}

	public static PageMetadataBuilder newBuilder()
	{
		return (PageMetadataBuilder) DEFAULT_INSTANCE.createBuilder();
	}

	@Override
	public final Object dynamicMethod(int method, GeneratedMessage arg)
	{
		// The selector is method minus one: 0 returns 1, 2 the message info, 3 a new instance, 4 a
		// builder and 5 the default instance. Any other selector throws NullPointerException.
		int selector = method - 1;
		if (selector != 0)
		{
			if (selector != 2)
			{
				if (selector != 3)
				{
					if (selector != 4)
					{
						if (selector != 5)
						{
							throw null;
						}
						return DEFAULT_INSTANCE;
					}
					return new PageMetadataBuilder(DEFAULT_INSTANCE);
				}
				return new PageMetadataProto();
			}
			Object[] info = {"", "", ProtoFieldInfo.VERIFIER, ""};
			PageMetadataProto defaultInstance = DEFAULT_INSTANCE;
			return new ProtoMessageInfo(defaultInstance, "", info);
		}
		return (byte) 1;
	}

	public final void setValue(int value)
	{
		bitField0 |= 2;
		this.value = value;
	}

	public final void setKind(int kind)
	{
		// The stored kind is one less than the argument, so setKind(3) stores 2, and bit 1 marks
		// it set; setValue uses bit 2.
		this.kind = kind - 1;
		bitField0 |= 1;
	}
}
