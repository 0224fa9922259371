package com.sap.mobile.meps.core.util;

import java.util.ArrayList;

/**
 * FIFO queue whose every method locks on the instance, so it can be shared between threads.
 */
public class Queue<T> {

	private ArrayList<T> elements = new ArrayList<T>();

	public synchronized void push(T element) {
		this.elements.add(element);
	}

	/** removes and returns first element; null if queue is empty **/
	public synchronized T pop() {
		final T element;
		if (this.elements.isEmpty()) {
			// A null element pushed earlier is indistinguishable from an empty queue here.
			element = null;
		} else {
			element = this.elements.get(0);
			// Removing index 0 shifts all remaining elements, so pop is linear in size.
			this.elements.remove(0);
		}
		return element;
	}

	/** returns first element; null if queue is empty **/
	public synchronized T peek() {
		return (this.elements.isEmpty()) ? null : this.elements.get(0);
	}

	public synchronized boolean isEmpty() {
		return this.elements.isEmpty();
	}

	public synchronized void empty() {
		this.elements.clear();
	}

	public synchronized int size() {
		return this.elements.size();
	}
}
