package com.ralravia.zc.model;

/**
 * A star hope item of the wish index page (XY/GetIndexList).
 */
public class IndexZC {
}
