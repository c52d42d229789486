package net.sollalia.persistence.client;

/***
 * Base interface for batch persistence commands
 */

public interface Batch<T> {

	T run();

	T get();

	T save();

	/**
	 * The only command here with no result value.
	 */
	void clean();

}
