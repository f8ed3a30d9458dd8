/*
 * Supplies a default value chosen by the type code given at construction. invoke switches on that
 * code and returns a shared singleton, Unit, false, null, or a fresh state object filled with
 * zeros or nulls.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class DefaultValueFactory implements Function0
{
	public final byte type;

	public DefaultValueFactory(byte b)
	{
		type = b;
	}

	@Override
	public final Object invoke()
	{
		byte type = this.type;
		Unit unit = Unit.INSTANCE;
		switch (type)
		{
			case 0:
			{
				ResultHolder holder = EmptyHolder.INSTANCE;
				return NullToken.DEFAULT;
			}
			case 1:
				return unit;
			case 2:
				// Cases that construct objects allocate a new one on each invoke, unlike cases 16
				// to 18, which return shared instances.
				return new ValueBox(new ValueSpec(Float.valueOf(0.0f), Functions.FLOAT_CONVERTER, null, 12));
			case 3:
				return new EmptyState();
			case 4:
				return new MapState(new LinkedHashMap<>());
			case 5:
				return null;
			case 6:
				return new IntState(0);
			case 7:
				return null;
			case 8:
				return new ConfigState(null, null, null, 31);
			case 9:
				return new ConfigValues(null, null, null, 31);
			case 10:
				return unit;
			case 11:
				return false;
			case 12:
				return new FloatState(0.0f);
			case 13:
				return new FloatState(0.0f);
			case 14:
			case 15:
				return null;
			case 16:
				return DefaultObject.INSTANCE;
			case 17:
				return FallbackObject.INSTANCE;
			case 18:
				return NoneToken.INSTANCE;
			case 19:
				return new RecordData(null, null, null, null, null, 32767);
			// Any code outside 0 to 19, negative bytes included, lands here and gets a new
			// RecordEntry.
			default:
				return new RecordEntry(null, null, null, null, null, 32767);
		}
	}
}
