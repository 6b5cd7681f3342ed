// Stand-in (stubs/): a sign snapshot; update() writes its lines to the block.
package org.bukkit.block;

public class Sign extends BlockState {

	private final String[] lines;

	public Sign(Block block, String[] lines) {
		super(block);
		this.lines = lines;
	}

	public String getLine(int i) {
		return lines[i];
	}

	public void setLine(int i, String line) {
		lines[i] = line;
	}

	@Override
	public boolean update() {
		getBlock().setSignLines(lines);
		return true;
	}
}
