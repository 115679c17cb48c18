/*
 * Small working replacement for the pie chart view of the charting library (its 2.x API), which no
 * registry here serves. Only what the app calls: one slice per entry, its angle the entry's share
 * of the total, in the data set's colours, each slice's value written through the value formatter.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

public class PieChart extends View {

    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private PieData data;
    private float[] drawAngles = new float[0];
    private boolean usePercentValues;
    private boolean drawSliceText = true;
    private String description = "";

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
    }

    public void setData(PieData data) {
        this.data = data;
        // Null data throws here; the library's setData takes null without throwing.
        List<Entry> entries = data.getDataSet().getYVals();
        float sum = data.getYValueSum();
        drawAngles = new float[entries.size()];
        for (int i = 0; i < entries.size(); i++) {
            drawAngles[i] = sum == 0 ? 0 : entries.get(i).getVal() / sum * 360f;
        }
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    /** The angle of each slice, in entry order. */
    public float[] getDrawAngles() {
        return drawAngles;
    }

    public void setUsePercentValues(boolean usePercentValues) {
        this.usePercentValues = usePercentValues;
        invalidate();
    }

    public void setDrawSliceText(boolean drawSliceText) {
        this.drawSliceText = drawSliceText;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    /** The chart is drawn whole at once; the animation is only a redraw. */
    public void animateY(int durationMillis) {
        // durationMillis is ignored, whereas the library animates over that many milliseconds.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        PieDataSet dataSet = data.getDataSet();
        List<Entry> entries = dataSet.getYVals();
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float angle = 270f;
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(dataSet.getColor(i));
            // Slices fill the whole circle, unlike the library's default, which leaves a hole in
            // the centre.
            canvas.drawArc(oval, angle, drawAngles[i], true, paint);
            if (drawAngles[i] > 0) {
                // A slice's share of the total is its angle out of 360 degrees.
                float value = usePercentValues ? drawAngles[i] / 3.6f : entries.get(i).getVal();
                String text = dataSet.getValueFormatter() == null
                        ? String.valueOf(value) : dataSet.getValueFormatter().getFormattedValue(value);
                if (drawSliceText) {
                    text = data.getXVals().get(i) + " " + text;
                }
                double middle = Math.toRadians(angle + drawAngles[i] / 2f);
                paint.setColor(Color.BLACK);
                canvas.drawText(text, centerX + (float) Math.cos(middle) * radius * 0.6f,
                        centerY + (float) Math.sin(middle) * radius * 0.6f, paint);
            }
            angle += drawAngles[i];
        }
        paint.setColor(Color.DKGRAY);
        if (legend.isEnabled()) {
            for (int i = 0; i < entries.size(); i++) {
                canvas.drawText(data.getXVals().get(i), getWidth() / 8f, paint.getTextSize() * (i + 1), paint);
            }
        }
        canvas.drawText(description, centerX, getHeight() - paint.getTextSize() / 2, paint);
    }
}
