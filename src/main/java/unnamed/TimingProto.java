/*
 * Generated message with five long microsecond fields and a presence bitmask; dynamicMethod serves
 * runtime requests by selector.
 */
package unnamed;

public final class TimingProto extends GeneratedMessage
{
	private static final TimingProto DEFAULT_INSTANCE = new TimingProto();
	private int bitField0;
	private long offsetMicros;
	private long startMicros;
	private long durationMicros;
	private long endMicros;
	private long intervalMicros;

	static
	{
		// Registering at class load lets the runtime find the default instance by class.
		GeneratedMessage.registerDefaultInstance(TimingProto.class, DEFAULT_INSTANCE);
	}

	@Override
	public final Object dynamicMethod(int method, GeneratedMessage arg)
	{
		// Selector 0 gives 1, 2 the message info, 3 a new instance, 4 a ViewModelFactory builder
		// over the default and 5 the default instance. Anything else throws.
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
					return new ViewModelFactory(DEFAULT_INSTANCE);
				}
				return new TimingProto();
			}
			Object[] info = {"", "", "", "", "", ""};
			TimingProto defaultInstance = DEFAULT_INSTANCE;
			return new ProtoMessageInfo(defaultInstance,
					"",
					info);
		}
		return (byte) 1;
	}
}
