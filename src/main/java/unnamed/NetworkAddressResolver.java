package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.List;

public final class NetworkAddressResolver
{
	public static final NetworkCompanion Companion = new NetworkCompanion();
	public static final List virtualPrefixes = ListFactory.asList(new String[]{"", "", "ppp", "", "", "", "", "", "",
			"", "", ""});
	public static final List tunnelPrefixes = ListFactory.asList(new String[]{"", "", "", ""});
	public final Context context;

	public NetworkAddressResolver(Context context)
	{
		Context applicationContext = context.getApplicationContext();
		applicationContext.getClass();
		this.context = applicationContext;
	}

	public final String findIpAddress()
	{
		String ip = null;
		try
		{
			ConnectivityManager connectivity = this.context.getSystemService(ConnectivityManager.class);
			if (connectivity != null)
			{
				Network activeNetwork = connectivity.getActiveNetwork();
				if (activeNetwork != null)
				{
					NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(activeNetwork);
					if (capabilities != null)
					{
						NetworkCompanion companion = Companion;
						boolean isWifi = capabilities.hasTransport(1);
						boolean isEthernet = capabilities.hasTransport(3);
						boolean isVpn = capabilities.hasTransport(4);
						companion.getClass();
						// Only Wi-Fi or Ethernet networks that are not a VPN
						if (!isVpn && (isWifi || isEthernet))
						{
							LinkProperties props = connectivity.getLinkProperties(activeNetwork);
							if (props != null)
							{
								List<LinkAddress> addresses = props.getLinkAddresses();
								addresses.getClass();
								IterableAdapter adapter = new IterableAdapter(addresses, (byte) 0);
								SequenceMapper mapper = new SequenceMapper((byte) 3);
								FilterSequence mapped = new FilterSequence(adapter, mapper, (byte) 3);
								SequencePredicate predicate = new SequencePredicate((byte) 2);
								FilterStage filtered = new FilterStage(mapped, false, predicate);
								FilterIterator iterator = new FilterIterator(filtered);
								Object candidate;
								do
								{
									if (!iterator.hasNext())
									{
										candidate = null;
										break;
									}
									candidate = iterator.next();
								}
								while (!NetworkCompanion.isUsableAddress((InetAddress) candidate));
								InetAddress address = (InetAddress) candidate;
								if (address != null)
								{
									ip = address.getHostAddress();
								}
							}
						}
					}
				}
			}
		}
		catch (Throwable t)
		{
			Object throwable = new Failure(t);
			if (throwable instanceof Failure)
			{
				throwable = null;
			}
			ip = (String) throwable;
		}
		if (ip == null)
		{
			String fallbackIp = null;
			Object result = null;
			try
			{
				Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
				if (networkInterfaces != null)
				{
					EnumerationAdapter enumeration = new EnumerationAdapter(networkInterfaces);
					IterableAdapter adapter = new IterableAdapter(enumeration, (byte) 1);
					FlatSequence flattened = new FlatSequence(adapter);
					SequenceMapper mapper = new SequenceMapper((byte) 4);
					SequenceSentinel sentinel = SequenceSentinel.INSTANCE;
					FilterSequence sequence = new FilterSequence(flattened, mapper);
					Companion.getClass();
					result = NetworkCompanion.findAddress(sequence);
				}
			}
			catch (Throwable t)
			{
				result = new Failure(t);
			}
			if (!(result instanceof Failure))
			{
				fallbackIp = (String) result;
			}
			ip = fallbackIp;
		}
		return ip;
	}
}
