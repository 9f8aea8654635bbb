/*
 * Posts circle sign-ins: Set sends a CircleSign holding one circle id, while OneKeySet posts a
 * fresh CircleSign with no fields set to its own endpoint. Both return the helper's boolean result
 * unchanged.
 */
package com.solderel.app.repositories;

import com.solderel.app.models.CircleSign;
import com.solderel.app.models.ResultModel;

public class CircleSignRepository extends BaseRepository {

	public static ResultModel.BooleanAPIResult Set(long CircleId) {
		String path = "/CircleSign/Set";
		CircleSign entity = new CircleSign();
		entity.CircleId = CircleId;
		return PostByAPIResult2(
				ResultModel.BooleanAPIResult.class, path, entity);
	}
	
	public static ResultModel.BooleanAPIResult OneKeySet(){
		return PostByAPIResult2(ResultModel.BooleanAPIResult.class, "/CircleSign/OneKeySet", new CircleSign());
	}
	
}
