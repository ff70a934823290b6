// Stand-in for the camera scanner view library's view finder: a dimmed mask around a centred
// framing rect, its border and a laser line; the framing rect is where frames are analysed.
package scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

/**
 * Draws a scanner overlay. onSizeChanged sets the framing rect from the view size, and onDraw
 * draws nothing until that rect exists. onDraw then dims the area around the frame, draws its
 * corner strokes (each at most half the frame width long) and, when enabled, a fixed bar across
 * its middle. The setters only store paints and flags, so squareViewFinder and viewFinderOffset
 * change the frame only at the next size change.
 */
public class ViewFinderView extends View {
    private final Paint borderPaint = new Paint();
    private final Paint laserPaint = new Paint();
    private final Paint maskPaint = new Paint();
    private boolean laserEnabled;
    private int borderLineLength;
    private boolean squareViewFinder;
    private int viewFinderOffset;
    private Rect framingRect;

    public ViewFinderView(Context context) {
        super(context);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
    }

    public void setBorderColor(int color) { borderPaint.setColor(color); }
    public void setLaserColor(int color) { laserPaint.setColor(color); }
    public void setLaserEnabled(boolean enabled) { laserEnabled = enabled; }
    public void setBorderStrokeWidth(int width) { borderPaint.setStrokeWidth(width); }
    public void setBorderLineLength(int length) { borderLineLength = length; }
    public void setMaskColor(int color) { maskPaint.setColor(color); }
    public void setBorderCornerRounded(boolean rounded) { borderPaint.setStrokeJoin(rounded ? Paint.Join.ROUND : Paint.Join.MITER); }
    public void setBorderCornerRadius(int radius) { borderPaint.setPathEffect(radius > 0 ? new android.graphics.CornerPathEffect(radius) : null); }
    public void setSquareViewFinder(boolean square) { squareViewFinder = square; }
    public void setViewFinderOffset(int offset) { viewFinderOffset = offset; }

    public Rect getFramingRect() { return framingRect; }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        // Three quarters of the width, centred; a square finder or half as high as wide.
        int frameWidth = width * 3 / 4;
        int frameHeight = Math.min(squareViewFinder ? frameWidth : frameWidth / 2, height);
        int left = (width - frameWidth) / 2;
        int top = Math.max(0, (height - frameHeight) / 2 - viewFinderOffset);
        framingRect = new Rect(left, top, left + frameWidth, top + frameHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = framingRect;
        if (frame == null) return;
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, frame.top, maskPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, maskPaint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, maskPaint);
        canvas.drawRect(0, frame.bottom, width, height, maskPaint);
        int length = Math.min(borderLineLength, frame.width() / 2);
        canvas.drawLine(frame.left, frame.top, frame.left + length, frame.top, borderPaint);
        canvas.drawLine(frame.left, frame.top, frame.left, frame.top + length, borderPaint);
        canvas.drawLine(frame.right, frame.top, frame.right - length, frame.top, borderPaint);
        canvas.drawLine(frame.right, frame.top, frame.right, frame.top + length, borderPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left + length, frame.bottom, borderPaint);
        canvas.drawLine(frame.left, frame.bottom, frame.left, frame.bottom - length, borderPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right - length, frame.bottom, borderPaint);
        canvas.drawLine(frame.right, frame.bottom, frame.right, frame.bottom - length, borderPaint);
        if (laserEnabled) {
            int middle = frame.centerY();
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 1, middle + 2, laserPaint);
        }
    }
}
