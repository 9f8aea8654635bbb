/*
 * Two lists of VedioModules, each null until it is assigned.
 */
package com.solderel.app.models;

import java.util.List;

public class Recommend {
    public List<VedioModules> GridModules;
    public List<VedioModules> OtherModules;
}
