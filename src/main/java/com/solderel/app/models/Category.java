package com.solderel.app.models;

/**
 * Listing record for a video entry, with its type, club, location, time texts, counts as text and
 * share fields.
 */
public class Category {
 
 public long VedioId;
 public int VedioTypeValue;
 public String VedioTypeText;
 public String Title;
 public long CircleId;
 public String CircleName;
 public long OId;
 public String LocationId;
 public String LocationText;
 public String LiveTimeText;
 public String LiveShortTimeText;
 public String Banner;
 public String BeSpeakCountText;
 public String ViewCountText;
 public String ShareUrl;
 public String ShareTitle;
 public String ShareContent;
 public String SharePic;
 
 /**
  * The only field given a non-zero initial value; it keeps this fraction until assigned.
  */
 public double BannerScale=0.56266666666666666666666666666667;
}
