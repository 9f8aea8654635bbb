/*
 * Holds one red envelope entry as serializable public fields: user, circle, amount and level
 * values.
 */
package com.solderel.app.models;

import java.io.Serializable;

public class RedEnvelope implements Serializable {
    public long Id;

    public long PassportId;
    public String NickName;
    public String Avatar;
	public int Gender;
	public String CircleName;
    public long RedEnveId;
    /**
     * Income and Pay are separate ints, and RedIncomeId and RedPayId are separate ids; this class
     * never combines them.
     */
    public int Income;
    public int Pay;
    public int UpgradeValue;
    public long CircleId;
    public int GoldValue;
    public String CreatedText;
    public String CreatedTime;
	public long RedIncomeId;
	public long RedPayId;
	public int PrestigeValue;
	public int PrestigeLevel;

}
