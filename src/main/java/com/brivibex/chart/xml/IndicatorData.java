package com.brivibex.chart.xml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One indicator definition. The input and output setters append, so each list holds one entry per
 * input or output, in the order given.
 */
public class IndicatorData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String category;
	private String description;
	/**
	 * The input lists fill separately. Entry i of each describes one input only if every input
	 * setter runs once per input, in the same order.
	 */
	private List<String> inputName = new ArrayList<String>();
	private List<String> inputDescription = new ArrayList<String>();
	private List<String> inputType = new ArrayList<String>();
	private List<String> inputDefault = new ArrayList<String>();
	/** Data keys of the outputs, e.g. "MACD" and "SIGNAL". */
	private List<String> outputKey = new ArrayList<String>();
	/** "line" or "dot" per output. */
	private List<String> outputLineType = new ArrayList<String>();
	/** "inline" draws on the price chart, anything else in a chart below it. */
	private List<String> outputPlotType = new ArrayList<String>();

	public String getName() {
		return name;
	}

	/**
	 * Returns the backing list, so caller changes alter this indicator.
	 */
	public List<String> getOutputKey() {
		return outputKey;
	}

	public List<String> getOutputLineType() {
		return outputLineType;
	}

	public List<String> getOutputPlotType() {
		return outputPlotType;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setInputDefault(String inputDefault) {
		this.inputDefault.add(inputDefault);
	}

	public void setInputDescription(String inputDescription) {
		this.inputDescription.add(inputDescription);
	}

	public void setInputName(String inputName) {
		this.inputName.add(inputName);
	}

	public void setInputType(String inputType) {
		this.inputType.add(inputType);
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Appends rather than replaces. A second call for one output shifts every later key against
	 * its line and plot types.
	 */
	public void setOutputKey(String outputKey) {
		this.outputKey.add(outputKey);
	}

	public void setOutputLineType(String outputLineType) {
		this.outputLineType.add(outputLineType);
	}

	public void setOutputPlotType(String outputPlotType) {
		this.outputPlotType.add(outputPlotType);
	}

}
