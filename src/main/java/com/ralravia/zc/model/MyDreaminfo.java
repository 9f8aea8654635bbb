package com.ralravia.zc.model;

/**
 * An item of the user's wish lists; shown with the fields of XyInfo, as the list adapters of
 * those lists show their items.
 */
public class MyDreaminfo extends XyInfo {
}
