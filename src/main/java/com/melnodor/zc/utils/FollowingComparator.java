/*
 * Orders Following objects by their integer type field in descending order, so the larger type
 * comes first.
 */
package com.melnodor.zc.utils;

import com.ralravia.zc.model.Following;

import java.util.Comparator;

public class FollowingComparator implements Comparator<Following> {

    @Override
    public int compare(Following before, Following after) {
        return after.type - before.type;
    }

}
