/*
 * Parses an indicator-list XML document with the android.sax listeners into a table of
 * IndicatorData keyed by indicator name, kept in insertion order by MSFHashTable. Starting an
 * indicator creates a new IndicatorData in a shared field. Text listeners for the indicator's own
 * children and for its input and output entries fill it in, and ending the indicator stores it.
 */
package com.brivibex.chart.xml;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.EndTextElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.brivibex.chart.util.MSFChartLogger;
import com.brivibex.chart.util.MSFHashTable;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class IndicatorXMLHandler {
	private IndicatorData indicatorData;
	/**
	 * Created once per handler, so repeated parser calls add to and return the same table.
	 */
	private MSFHashTable rootHashTable = new MSFHashTable();
	private String INDICATOR_LIST = "indicator-list";
	private String INDICATOR = "indicator";
	private String NAME = "name";
	private String CATEGORY = "category";
	private String DESCRIPTION = "description";
	private String INPUT_LIST = "input-list";
	private String INPUT = "input";
	private String TYPE = "type";
	private String DEFAULT = "default";
	private String OUTPUT_LIST = "output-list";
	private String OUTPUT = "output";
	private String KEY = "key";
	private String LINE_TYPE = "lineType";
	private String PLOT_TYPE = "plotType";

	public Hashtable parser(String xml) {

		RootElement root = new RootElement(INDICATOR_LIST);
		Element indicatorElement = root.getChild(INDICATOR);
		indicatorElement.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				indicatorData = new IndicatorData();
			}
		});
		indicatorElement.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				// Runs after the name child has been read. A repeated name replaces the stored
				// data but keeps its first place in the key order; a missing name gives a null
				// key, which Hashtable rejects with a NullPointerException.
				rootHashTable.put(indicatorData.getName(), indicatorData);
			}
		});
		indicatorElement.getChild(NAME).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				indicatorData.setName(body);
			}
		});
		indicatorElement.getChild(CATEGORY).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				indicatorData.setCategory(body);
			}
		});
		indicatorElement.getChild(DESCRIPTION).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				indicatorData.setDescription(body);
			}
		});
		Element inputElement = indicatorElement.getChild(INPUT_LIST).getChild(INPUT);
		// android.sax matches elements by full path, so this input name goes to setInputName and
		// never becomes the table key.
		inputElement.getChild(NAME).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				indicatorData.setInputName(body);
			}
		});
		inputElement.getChild(DESCRIPTION).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				indicatorData.setInputDescription(body);
			}
		});
		inputElement.getChild(TYPE).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				indicatorData.setInputType(body);
			}
		});
		inputElement.getChild(DEFAULT).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				indicatorData.setInputDefault(body);
			}
		});
		// Key, lineType and plotType are matched only inside output-list/output.
		Element outputElement = indicatorElement.getChild(OUTPUT_LIST).getChild(OUTPUT);
		outputElement.getChild(KEY).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				indicatorData.setOutputKey(body);
			}
		});
		outputElement.getChild(LINE_TYPE).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				indicatorData.setOutputLineType(body);
			}
		});
		outputElement.getChild(PLOT_TYPE).setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				indicatorData.setOutputPlotType(body);
			}
		});
		// Parse errors are logged only when MSFChartLogger is enabled; indicators finished before
		// the failure remain in the returned table.
		try {
			Xml.parse(xml, root.getContentHandler());
		} catch (SAXException e) {
			MSFChartLogger.logError("Problem in parsing the indicator.");
			e.printStackTrace();
		}
		return rootHashTable;
	}
}
