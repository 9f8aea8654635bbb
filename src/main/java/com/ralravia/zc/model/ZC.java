package com.ralravia.zc.model;

import java.util.List;

/**
 * A page of star hopes.
 */
public class ZC {
	private List<StarHope> zclist;

	public List<StarHope> getZclist() {
		return zclist;
	}
}
