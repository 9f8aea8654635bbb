/*
 * Holds one favorite count, defaulting to 0, with plain accessors.
 */
package com.ralravia.zc.model;

public class ZCFavCount
{
	public int getFavCount()
	{
		return FavCount;
	}
	public void setFavCount(int favCount)
	{
		FavCount = favCount;
	}
	public int FavCount;
}
