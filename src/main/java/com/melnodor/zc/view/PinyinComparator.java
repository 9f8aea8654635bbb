/*
 * Orders FriendInfo by Code: "@" sorts before all others, "#" after all others, and other codes by
 * String.compareTo. Code must be non-null on both sides.
 */
package com.melnodor.zc.view;

import com.melnodor.zc.app.models.FriendInfo;

import java.util.Comparator;

public class PinyinComparator implements Comparator<FriendInfo> {

	@Override
	public int compare(FriendInfo lhs, FriendInfo rhs) {
		if(lhs.Code.equals(rhs.Code)){
			return 0;
		}else if(lhs.Code.equals("@") || rhs.Code.equals("#")){
			return -1;
		}else if (lhs.Code.equals("#") || rhs.Code.equals("@")) {
			return 1;
		}else{
			return lhs.Code.compareTo(rhs.Code);	
		}
	}

}
