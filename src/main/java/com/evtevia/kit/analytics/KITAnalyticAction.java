/*
 * Analytics action names. toString returns each constant's label, such as "View10" for VIEW10, and
 * trackers compare event actions against that label.
 */
package com.evtevia.kit.analytics;

public enum KITAnalyticAction implements AnalyticAction {
  VIEW("View"),
  VIEW5("View5"),
  VIEW10("View10"),
  VIEW30("View30"),
  VIEW60("View60");

  private final String name;

  KITAnalyticAction(String name) {
    this.name = name;
  }

  @Override
  public String toString() {
    return name;
  }
}
