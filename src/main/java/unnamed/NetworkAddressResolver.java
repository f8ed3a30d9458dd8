/*
 * Finds a local IPv4 address as text. findIpAddress first asks ConnectivityManager about the
 * active network and, only for a Wi-Fi or Ethernet network without VPN transport, takes the first
 * link address that isUsableAddress accepts. If that path yields nothing or throws, it scans the
 * network interfaces through NetworkCompanion.findAddress, which also requires a private address.
 * When both paths fail the result is null.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class NetworkAddressResolver
{
	public static final NetworkCompanion Companion = new NetworkCompanion();
	/**
	 * findAddress skips interfaces whose names start with a non-blank entry here or in
	 * tunnelPrefixes; for example, ppp0 matches ppp.
	 */
	public static final List<String> virtualPrefixes = Arrays.asList(new String[]{"", "", "ppp", "", "", "", "", "", "",
			"", "", ""});
	public static final List<String> tunnelPrefixes = Arrays.asList(new String[]{"", "", "", ""});
	public final Context context;

	public NetworkAddressResolver(Context context)
	{
		// The application context is stored rather than the one passed in, and getClass throws
		// NullPointerException if it is null.
		Context applicationContext = context.getApplicationContext();
		applicationContext.getClass();
		this.context = applicationContext;
	}

	public final String findIpAddress()
	{
		String ip = null;
		try
		{
			// getSystemService can return null, so each lookup below is null-checked, and any
			// missing piece just leaves ip null.
			ConnectivityManager connectivity = this.context.getSystemService(ConnectivityManager.class);
			if (connectivity != null)
			{
				Network activeNetwork = connectivity.getActiveNetwork();
				if (activeNetwork != null)
				{
					NetworkCapabilities capabilities = connectivity.getNetworkCapabilities(activeNetwork);
					if (capabilities != null)
					{
						boolean isWifi = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
						boolean isEthernet = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET);
						boolean isVpn = capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN);
						// Only Wi-Fi or Ethernet networks that are not a VPN
						if (!isVpn && (isWifi || isEthernet))
						{
							LinkProperties props = connectivity.getLinkProperties(activeNetwork);
							if (props != null)
							{
								List<LinkAddress> addresses = props.getLinkAddresses();
								addresses.getClass();
								java.util.Iterator<LinkAddress> iterator = addresses.iterator();
								InetAddress address;
								do
								{
									if (!iterator.hasNext())
									{
										address = null;
										break;
									}
									address = iterator.next().getAddress();
								}
								while (!NetworkCompanion.isUsableAddress(address));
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
			// Any Throwable from the first path is swallowed so that the interface scan still
			// runs.
			ip = null;
		}
		if (ip == null)
		{
			String result = null;
			try
			{
				// Both the null check and the catch below end in a null result, so findIpAddress
				// never throws.
				Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
				if (networkInterfaces != null)
				{
					result = NetworkCompanion.findAddress(Collections.list(networkInterfaces));
				}
			}
			catch (Throwable t)
			{
				result = null;
			}
			ip = result;
		}
		return ip;
	}

	/** The address rules of the resolver. */
	public static final class NetworkCompanion
	{
		/** Private (site-local) IPv4 ranges are the ones a phone on the same LAN reaches. */
		public static boolean isPrivateAddress(InetAddress address)
		{
			return address instanceof Inet4Address && address.isSiteLocalAddress();
		}

		/** The connect URL is written for IPv4; unset (0.0.0.0) and self-assigned link-local ones lead nowhere. */
		public static boolean isUsableAddress(InetAddress address)
		{
			return address instanceof Inet4Address && !address.isAnyLocalAddress() && !address.isLinkLocalAddress();
		}

		/** Fallback scan: the first private IPv4 address of an up, non-loopback, non-virtual, non-tunnel interface. */
		public static String findAddress(List<NetworkInterface> interfaces) throws SocketException
		{
			for (NetworkInterface networkInterface : interfaces)
			{
				// isUp, isLoopback and isVirtual can throw SocketException, which leaves
				// findAddress and reaches its caller.
				if (!networkInterface.isUp() || networkInterface.isLoopback() || networkInterface.isVirtual()
						|| hasPrefix(networkInterface.getName(), virtualPrefixes) || hasPrefix(networkInterface.getName(), tunnelPrefixes))
				{
					continue;
				}
				// Interfaces and their addresses are tried in the order the system lists them, and
				// the first usable private address wins.
				for (InetAddress address : Collections.list(networkInterface.getInetAddresses()))
				{
					if (isUsableAddress(address) && isPrivateAddress(address))
					{
						return address.getHostAddress();
					}
				}
			}
			return null;
		}

		// A blank entry names no interface
		private static boolean hasPrefix(String name, List<String> prefixes)
		{
			for (String prefix : prefixes)
			{
				if (!prefix.isEmpty() && name.startsWith(prefix))
				{
					return true;
				}
			}
			return false;
		}
	}
}
