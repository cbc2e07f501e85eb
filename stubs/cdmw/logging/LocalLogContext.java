// Stand-in for the outside cdmw.logging framework: only what this project calls.
package cdmw.logging;

/**
 * The logger a record was written through: the name and domain given to getLogger.
 */
public class LocalLogContext {
	private String name;
	private String domain;

	public LocalLogContext(String name, String domain) {
		this.name = name;
		this.domain = domain;
	}

	public String getName() {
		return name;
	}

	public String getDomain() {
		return domain;
	}
}
