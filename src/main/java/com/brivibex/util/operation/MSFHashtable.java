/*
 * Keeps a Vector of keys beside the table: put appends a key only when it is new, remove and clear
 * drop it, and keys() and getElementAtIndex read through it, so re-putting an existing key keeps
 * its first position.
 */
package com.brivibex.util.operation;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

// Hashtable that remembers the insertion order of its keys; keys() enumerates in that order
@Deprecated
public class MSFHashtable extends Hashtable {
	
	protected Vector keysOrder;

	public MSFHashtable() {
		keysOrder = new Vector();
	}

	public MSFHashtable(int initialCapacity) {
		super(initialCapacity);
		keysOrder = new Vector(initialCapacity);
	}

	public void clear() {
		super.clear();
		keysOrder.clear();
	}

	/**
	 * Throws ArrayIndexOutOfBoundsException when index falls outside 0 to size minus one.
	 */
	public Object getElementAtIndex(int index) {
		return super.get(keysOrder.elementAt(index));
	}

	public Enumeration keys() {
		return keysOrder.elements();
	}

	public Object put(Object key, Object value) {
		if (!keysOrder.contains(key)) {
			keysOrder.addElement(key);
		}
		return super.put(key, value);
	}

	public Object remove(Object key) {
		if (keysOrder.indexOf(key) != -1) {
			keysOrder.removeElement(key);
		}
		return super.remove(key);
	}
}
