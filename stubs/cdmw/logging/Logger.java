// Stand-in for the outside cdmw.logging framework: only what this project calls.
package cdmw.logging;

/**
 * Writes records through the LogManager that made it, for the levels enabled by its mask.
 */
public class Logger {
	static final int ERROR = 0x00000008;

	private LogManager manager;
	private LocalLogContext context;

	Logger(LogManager manager, String name, String domain) {
		this.manager = manager;
		this.context = new LocalLogContext(name, domain);
	}

	public boolean is_enabled_for(int level) {
		return 0 != (manager.getMask() & level);
	}

	public static void CDMW_ERROR(Logger logger, String msg) {
		logger.log(ERROR, msg);
	}

	public static void CDMW_LOG(Logger logger, LevelType level, String msg) {
		logger.log(level.getType(), msg);
	}

	public static void CDMW_LOG(Logger logger, LevelType level, Object[] args) {
		StringBuilder msg = new StringBuilder();
		for (Object arg : args) {
			msg.append(String.valueOf(arg));
		}
		logger.log(level.getType(), msg.toString());
	}

	private void log(int level, String msg) {
		if (is_enabled_for(level)) {
			manager.dispatch(context, new LocalLogHeader(level), msg);
		}
	}
}
