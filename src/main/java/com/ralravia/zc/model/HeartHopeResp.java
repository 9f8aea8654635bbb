/*
 * Wraps a list of Hope entries and a list of ADinfo ads; both stay null until set.
 */
package com.ralravia.zc.model;

import java.util.List;

public class HeartHopeResp {

	private List<Hope> xylist;

    private List<ADinfo> adlist;

    public List<ADinfo> getAdlist() {
		return adlist;
	}

	public void setAdlist(List<ADinfo> adlist) {
		this.adlist = adlist;
	}

    public List<Hope> getXylist() {
	return xylist;
    }

    public void setXylist(List<Hope> xylist) {
	this.xylist = xylist;
    }
}
