/*
 * Holds one symbol and whether it is checked; the fields start as null and false until the setters
 * are called.
 */
package com.brivibex.meltano.settings;

public class SymbolRowData {
	private boolean isChecked;
	private String symbol;

	public String getSymbol() {
		return symbol;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
}
