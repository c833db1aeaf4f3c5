/*
 * Stand-in for the zhy HighLight guide-overlay library (not obtainable from a registry): lights
 * the whole rectangle of the highlighted view, so the overlay's mask leaves it uncovered.
 */
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

import zhy.com.highlight.HighLight;

public class RectLightShape implements HighLight.LightShape {

    @Override
    public void shape(Path path, RectF rectF) {
        path.addRect(rectF, Path.Direction.CW);
    }
}
