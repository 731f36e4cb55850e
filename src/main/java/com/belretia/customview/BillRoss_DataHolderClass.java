/*
 * Holds the next text sticker's colour, shader, text, typeface, position, angle and scale in one
 * eagerly made instance. The sticker's constructor reads the colour, shader, position, angle and
 * scale from it. Values stay until they are overwritten, so a sticker made without fresh setter
 * calls gets the last values set.
 */
package com.belretia.customview;

import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;

/**
 * One shared instance that carries the next text sticker's look and place from the write dialog
 * to the BillRoss_TextStickerView that is made from it.
 */
public class BillRoss_DataHolderClass {
    private static final BillRoss_DataHolderClass instance = new BillRoss_DataHolderClass();

    /**
     * Black text and a scale of 1 until something sets them; position and angle start at 0.
     */
    private int color = Color.BLACK;
    private int layout_x, layout_y;
    private float mRotateAngle;
    private float mScale = 1;
    /**
     * Passed to the text paint's setShader; null leaves the plain colour in use.
     */
    private Shader tvShader;
    private String text;
    private Typeface font;
    private boolean editTextStickerView;

    /**
     * Every caller shares this one object, so settings made for one sticker carry over to the
     * next.
     */
    public static BillRoss_DataHolderClass getInstance() {
        return instance;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getLayout_x() {
        return layout_x;
    }

    public void setLayout_x(int layout_x) {
        this.layout_x = layout_x;
    }

    public int getLayout_y() {
        return layout_y;
    }

    public void setLayout_y(int layout_y) {
        this.layout_y = layout_y;
    }

    public float getmRotateAngle() {
        return mRotateAngle;
    }

    public void setmRotateAngle(float mRotateAngle) {
        this.mRotateAngle = mRotateAngle;
    }

    public float getmScale() {
        return mScale;
    }

    public void setmScale(float mScale) {
        this.mScale = mScale;
    }

    public Shader getTvShader() {
        return tvShader;
    }

    public void setTvShader(Shader tvShader) {
        this.tvShader = tvShader;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Typeface getFont() {
        return font;
    }

    public void setFont(Typeface font) {
        this.font = font;
    }

    public void setEditTextStickerView(boolean editTextStickerView) {
        this.editTextStickerView = editTextStickerView;
    }
}
