/*
 * Wraps a list in data; the setter stores the given reference without copying it.
 */
package com.ralravia.zc.model;

import java.util.List;

public class ZcCommentList
{
	public List<ZcComment> getData()
	{
		return data;
	}

	public void setData(List<ZcComment> data)
	{
		this.data = data;
	}

	public List<ZcComment> data;
}
