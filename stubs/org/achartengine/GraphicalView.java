// Plain stand-in for the AChartEngine chart library, written for this project.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

/** A view that draws each line of the dataset within the axis ranges of the renderer. */
public class GraphicalView extends View {

	// space left around the chart, in pixels
	private static final int MARGIN = 30;

	private XYMultipleSeriesDataset dataset;
	private XYMultipleSeriesRenderer renderer;

	public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
		super(context);
		this.dataset = dataset;
		this.renderer = renderer;
	}

	public XYMultipleSeriesDataset getDataset() {
		return dataset;
	}

	public XYMultipleSeriesRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Draws only the axes, the title and the series lines with optional circles; AChartEngine's
	 * charts also draw axis labels and a legend.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		float left = MARGIN, top = MARGIN;
		float right = getWidth() - MARGIN, bottom = getHeight() - MARGIN;
		Paint paint = new Paint();

		// axes along the left and the bottom
		paint.setColor(renderer.getAxesColor());
		canvas.drawLine(left, bottom, right, bottom, paint);
		canvas.drawLine(left, top, left, bottom, paint);

		paint.setColor(renderer.getLabelsColor());
		canvas.drawText(renderer.getChartTitle(), left, top - 10, paint);

		double xMin = renderer.getXAxisMin(), xMax = renderer.getXAxisMax();
		double yMin = renderer.getYAxisMin(), yMax = renderer.getYAxisMax();
		for (int s = 0; s < dataset.getSeriesCount(); s++) {
			TimeSeries series = dataset.getSeriesAt(s);
			paint.setColor(renderer.getSeriesColor(s));
			float lastX = 0, lastY = 0;
			for (int i = 0; i < series.getItemCount(); i++) {
				float x = left + (float) ((series.getX(i) - xMin) / (xMax - xMin)) * (right - left);
				float y = bottom - (float) ((series.getY(i) - yMin) / (yMax - yMin)) * (bottom - top);
				if (i > 0)
					canvas.drawLine(lastX, lastY, x, y, paint);
				if (renderer.getSeriesPointStyle(s) == PointStyle.CIRCLE)
					canvas.drawCircle(x, y, 3, paint);
				lastX = x;
				lastY = y;
			}
		}
	}
}
