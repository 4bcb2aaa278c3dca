/*
 * Parses a charts XML document with the android.sax listeners into a table holding one
 * ChartIntervalData under the intervals key. Starting intervals creates the data object, and each
 * nested interval adds its display and value attributes to it. Ending intervals stores the object,
 * so a later intervals element replaces an earlier one.
 */
package com.brivibex.chart.xml;

import android.sax.Element;
import android.sax.EndElementListener;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.brivibex.chart.util.MSFHashTable;

import java.util.Hashtable;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ChartintervalXmlHandler {
	private ChartIntervalData xmlIntervalData;
	/**
	 * The table is created once per handler, so calling parser again returns the same object.
	 */
	private MSFHashTable rootHashtable = new MSFHashTable();
	private String CHARTS = "charts";
	private String INTERVALS = "intervals";
	private String INTERVAL = "interval";
	private String DISPLAY = "display";
	private String VALUE = "value";

	public Hashtable parser(String xml) {
		RootElement root = new RootElement(CHARTS);
		Element intervalsElements = root.getChild(INTERVALS);
		intervalsElements.setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				xmlIntervalData = new ChartIntervalData();
			}
		});
		// Listen for the end intervals element and add the current intervals to
		// the
		// intervals list.
		intervalsElements.setEndElementListener(new EndElementListener() {
			@Override
			public void end() {
				rootHashtable.put(INTERVALS, xmlIntervalData);
			}
		});
		// Listen for the inner interval element
		intervalsElements.getChild(INTERVAL).setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				xmlIntervalData.addIntervalDisplay(attributes.getValue(DISPLAY));
				xmlIntervalData.addIntervalValue(attributes.getValue(VALUE));
			}
		});
		// A SAXException is only printed, so malformed XML returns whatever was stored before the
		// failure.
		try {
			Xml.parse(xml, root.getContentHandler());
		} catch (SAXException e) {
			e.printStackTrace();
		}
		return rootHashtable;
	}
}
