/*
 * One gift record in a club: giver and admin passport ids, gift id, name texts, quantity and int
 * price, the giver's profile fields and the creation time.
 */
package com.solderel.app.models;

public class CircleGift {
	
public int Gender;
public long AdminPassportId;
public String GiftNameText1;
public String GiftNameText;
public String CircleName;
public long PassportId;
public long GiftId;
public long CircleId;
public int Quantity;
public int Price;
public String GiftName;

public String NickName;

public String Logo;

public String Avatar;

public String CreatedTime;

public String CreatedTimeText;
}
