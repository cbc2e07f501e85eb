// Stand-in for the outside cdmw.logging framework: only what this project calls.
package cdmw.logging;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the mask of enabled levels and the delegates by name, each with the mask of levels it
 * gets. Init registers the default collector, which prints every record to standard output.
 */
public class LogManager {
	private static LogManager s_instance = null;

	private int mask = 0;
	private Map<String, Map.Entry<LogManagerDelegate, Integer>> delegates = new LinkedHashMap<String, Map.Entry<LogManagerDelegate, Integer>>();

	public static void Init(String[] args) {
		s_instance = new LogManager();
		for (String arg : args) {
			if (arg.startsWith("--CdmwLogLevel=")) {
				s_instance.mask = Long.decode(arg.substring("--CdmwLogLevel=".length())).intValue();
			}
		}
		LogManagerDelegate defaultCollector = (context, header, msg) -> {
			System.out.println(String.format("[0x%08X] %s/%s: %s", header.getLevel(), context.getDomain(),
					context.getName(), msg));
			return true;
		};
		s_instance.registerAlternateDelegate(defaultCollector, "DefaultLogCollector", 0xFFFFFFFF);
	}

	public static LogManager Instance() {
		return s_instance;
	}

	public Logger getLogger(String name, String domain) {
		return new Logger(this, name, domain);
	}

	public LogManagerDelegate getAlternateDelegate(String name) {
		Map.Entry<LogManagerDelegate, Integer> entry = delegates.get(name);
		return null == entry ? null : entry.getKey();
	}

	public boolean unregisterAlternateDelegate(String name) {
		return null != delegates.remove(name);
	}

	public boolean registerAlternateDelegate(LogManagerDelegate delegate, String name, int mask) {
		if (delegates.containsKey(name)) {
			return false;
		}
		delegates.put(name, Map.entry(delegate, mask));
		return true;
	}

	int getMask() {
		return mask;
	}

	void dispatch(LocalLogContext context, LocalLogHeader header, String msg) {
		for (Map.Entry<LogManagerDelegate, Integer> entry : delegates.values()) {
			if (0 != (entry.getValue() & header.getLevel())) {
				entry.getKey().addLog(context, header, msg);
			}
		}
	}
}
