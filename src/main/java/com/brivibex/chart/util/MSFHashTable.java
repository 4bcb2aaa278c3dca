package com.brivibex.chart.util;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A Hashtable whose keys() enumerates keys in first-insertion order, kept in a parallel vector.
 */
public class MSFHashTable extends Hashtable {
	
	/**
	 * A vector to keep track of keys that maintain the order of insertion of
	 * elements.
	 */
	protected Vector keysOrder;

	/**
	 * Constructs a new, empty hashtable with the default capacity and load
	 * factor.
	 */
	public MSFHashTable() {
		super();
		this.keysOrder = new Vector();
	}

	/**
	 * Constructs a new, empty hashtable with the specified initial capacity and
	 * default load factor, which is <code>0.75</code>.
	 *
	 * @param initialCapacity the initial capacity of the hashtable.
	 * @throws IllegalArgumentException if the initial capacity is less than zero.
	 */
	public MSFHashTable(int initialCapacity) {
		super(initialCapacity);
		this.keysOrder = new Vector(initialCapacity);
	}

	/**
	 * Clears this hashtable so that it contains no keys.
	 */
	@Override
	public void clear() {
		super.clear();
		keysOrder.clear();
	}

	/**
	 * Returns an enumeration of the keys in this hashtable.
	 *
	 * @return an enumeration of the keys in this hashtable.
	 * @see Enumeration
	 */
	@Override
	public Enumeration keys() {
		// Only keys() follows insertion order; keySet() and entrySet() still use the Hashtable
		// order.
		return keysOrder.elements();
	}

	@Override
	public Object put(Object key, Object value) {
		// Putting an existing key replaces the value but keeps its original position in the order.
		if (!keysOrder.contains(key)) {
			keysOrder.addElement(key);
		}
		return super.put(key, value);
	}

	@Override
	public Object remove(Object key) {
		// Keys are removed from the order vector too, so keys() never lists a removed key.
		if (keysOrder.indexOf(key) != -1) {
			keysOrder.removeElement(key);
		}
		return super.remove(key);
	}

}
