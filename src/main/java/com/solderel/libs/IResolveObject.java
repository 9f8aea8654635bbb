/*
 * Contract with a single no-argument initialize method that returns nothing.
 */
package com.solderel.libs;

public interface IResolveObject {

	void initialize();
}
