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
	private Map<String, LogManagerDelegate> delegates = new LinkedHashMap<String, LogManagerDelegate>();
	private Map<String, Integer> masks = new LinkedHashMap<String, Integer>();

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
		return delegates.get(name);
	}

	public boolean unregisterAlternateDelegate(String name) {
		masks.remove(name);
		return null != delegates.remove(name);
	}

	public boolean registerAlternateDelegate(LogManagerDelegate delegate, String name, int mask) {
		if (delegates.containsKey(name)) {
			return false;
		}
		delegates.put(name, delegate);
		masks.put(name, mask);
		return true;
	}

	int getMask() {
		return mask;
	}

	void dispatch(LocalLogContext context, LocalLogHeader header, String msg) {
		for (Map.Entry<String, LogManagerDelegate> entry : delegates.entrySet()) {
			if (0 != (masks.get(entry.getKey()) & header.getLevel())) {
				entry.getValue().addLog(context, header, msg);
			}
		}
	}
}
