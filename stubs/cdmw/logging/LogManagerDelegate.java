// Stand-in for the outside cdmw.logging framework: only what this project calls.
package cdmw.logging;

/**
 * Receives the records of every level that shares a bit with the mask it was registered with.
 */
public interface LogManagerDelegate {
	boolean addLog(LocalLogContext context, LocalLogHeader header, String msg);
}
