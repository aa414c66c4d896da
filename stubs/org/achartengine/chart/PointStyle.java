// Plain stand-in for the AChartEngine chart library, written for this project.
package org.achartengine.chart;

/** How the points of a line are marked. */
public enum PointStyle {
	CIRCLE
}
