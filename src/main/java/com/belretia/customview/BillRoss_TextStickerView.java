package com.belretia.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A text sticker. It takes its colour, shader, position, angle and scale from
 * BillRoss_DataHolderClass when it is made. In edit mode it shows a frame and, at the frame's
 * top-left corner, a delete mark. Touching the mark calls onDeleteClick, touching the text calls
 * onEdit and a drag moves it; a touch outside the text is left to the views beneath.
 */
public class BillRoss_TextStickerView extends View {
    private static final float TEXT_SIZE = 80;
    private static final float PADDING = 20;
    private static final float DELETE_RADIUS = 20;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private float x, y, angle, scale;
    private float prevX, prevY;
    private boolean inEdit;
    private OperationListener operationListener;

    public BillRoss_TextStickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        BillRoss_DataHolderClass holder = BillRoss_DataHolderClass.getInstance();
        textPaint.setColor(holder.getColor());
        textPaint.setShader(holder.getTvShader());
        textPaint.setTextSize(TEXT_SIZE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        x = holder.getLayout_x();
        y = holder.getLayout_y();
        angle = holder.getmRotateAngle();
        scale = holder.getmScale();
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setType(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    /**
     * The frame around the text in the text's own coordinates: baseline centre at (0, 0), before
     * rotation and scale.
     */
    private RectF frame() {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float halfWidth = textPaint.measureText(text) / 2 + PADDING;
        return new RectF(-halfWidth, metrics.ascent - PADDING, halfWidth, metrics.descent + PADDING);
    }

    /**
     * Maps a point of this view into the text's own coordinates.
     */
    private PointF toText(float viewX, float viewY) {
        double radians = Math.toRadians(-angle);
        float dx = viewX - x, dy = viewY - y;
        return new PointF((float) (dx * Math.cos(radians) - dy * Math.sin(radians)) / scale,
                (float) (dx * Math.sin(radians) + dy * Math.cos(radians)) / scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(x, y);
        canvas.rotate(angle);
        canvas.scale(scale, scale);
        canvas.drawText(text, 0, 0, textPaint);
        if (inEdit) {
            RectF frame = frame();
            canvas.drawRect(frame, framePaint);
            canvas.drawCircle(frame.left, frame.top, DELETE_RADIUS / scale, deletePaint);
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            PointF point = toText(event.getX(), event.getY());
            RectF frame = frame();
            if (inEdit && Math.hypot(point.x - frame.left, point.y - frame.top) <= DELETE_RADIUS / scale) {
                operationListener.onDeleteClick();
                return true;
            }
            if (!frame.contains(point.x, point.y)) {
                return false;
            }
            operationListener.onEdit(this);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            x += event.getX() - prevX;
            y += event.getY() - prevY;
            invalidate();
        }
        prevX = event.getX();
        prevY = event.getY();
        return true;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BillRoss_TextStickerView handling);

        void onTop(BillRoss_TextStickerView handling);
    }
}
