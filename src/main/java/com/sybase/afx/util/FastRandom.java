/*
 * Produces pseudo-random ints by three shift-xor steps on one int, each result being the next
 * state.
 */
package com.sybase.afx.util;

/**
 * A small xorshift pseudo-random generator; nextInt() returns its new state. A zero seed gives only
 * zeros.
 */
public class FastRandom
{
	private int _state;

	public FastRandom()
	{
		// OR 1 makes the clock seed odd, so never zero.
		this((int) System.nanoTime() | 1);
	}

	public FastRandom(int seed)
	{
		_state = seed;
	}

	public int nextInt()
	{
		_state ^= _state << 13;
		_state ^= _state >>> 17;
		_state ^= _state << 5;
		return _state;
	}
}
