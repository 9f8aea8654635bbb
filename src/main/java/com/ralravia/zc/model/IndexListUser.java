package com.ralravia.zc.model;

/**
 * The user part of the wish index page (XY/GetIndexList).
 */
public class IndexListUser {
}
