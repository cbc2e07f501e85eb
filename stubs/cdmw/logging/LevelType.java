// Stand-in for the outside cdmw.logging framework: only what this project calls.
package cdmw.logging;

public class LevelType {
	private int type;

	public LevelType() {
	}

	public LevelType(int type) {
		this.type = type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getType() {
		return type;
	}
}
