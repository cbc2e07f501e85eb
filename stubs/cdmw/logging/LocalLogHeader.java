// Stand-in for the outside cdmw.logging framework: only what this project calls.
package cdmw.logging;

/**
 * The record's level and its time in milliseconds.
 */
public class LocalLogHeader {
	private int level;
	private long time = System.currentTimeMillis();

	public LocalLogHeader(int level) {
		this.level = level;
	}

	public int getLevel() {
		return level;
	}

	public long getTime() {
		return time;
	}
}
