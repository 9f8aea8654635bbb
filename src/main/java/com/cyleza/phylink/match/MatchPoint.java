/*
 * Describes one target pose for MatchManager: an optional gravity z value, compass orientation and
 * sound text. type records which of these were given as GRAVITY, ORIENTATION and SOUNDWAVE bits.
 */
package com.cyleza.phylink.match;

public class MatchPoint{
	public static final int GRAVITY=1;
	public static final int ORIENTATION=2;
	public static final int SOUNDWAVE=4;
	public Object tag;
	public static final float HORIZONTAL_BACK = -9.8f;
	public static final float HORIZONTAL = 9.8f;
	public static final float VERTICAL = 0;
	public static final float SOUTH = 180f;
	public static final float NORTH = 0f;
	public static final float WEST = 270f;
	public static final float EAST = 90f;
	private String soundText;
	private Float gravity;
	private Float orientation;
	private int type;
	static final String TAG="MatchPoint";

	/**
	 * A null argument leaves its bit clear, so the matcher skips that check; (9.8f, null, null)
	 * gives type 1.
	 */
	public MatchPoint(Float gravity, Float orientation, String sound){
		this.gravity = gravity;
		this.orientation = orientation;
		this.soundText = sound;
		if (gravity != null){
			this.type |= GRAVITY;
		}
		if (orientation != null){
			this.type |= ORIENTATION;
		}
		if (sound != null){
			this.type |= SOUNDWAVE;
		}
	}
	public int getType(){
		return type;
	}
	public String getSoundText(){
		return soundText;
	}
	public Float getGravity(){
		return gravity;
	}
	public Float getOrientation(){
		return orientation;
	}
}
