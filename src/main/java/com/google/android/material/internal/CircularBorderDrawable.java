/*
 * Draws an anti-aliased oval stroke that fills the drawable's bounds. The stroke is colored by a
 * vertical six-stop linear gradient, and each stop's color is composited over a tint that depends
 * on the drawable's state. Setters for width and tint, and bounds changes, only mark the gradient
 * stale through invalidateShader. draw rebuilds the shader lazily before painting, then rotates
 * the canvas about the oval's center. State changes re-resolve the tint color from the
 * ColorStateList and request a redraw when the shader must change.
 */
package com.google.android.material.internal;

import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Dimension;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.core.graphics.ColorUtils;

@RestrictTo(androidx.annotation.RestrictTo.Scope.LIBRARY_GROUP)
public class CircularBorderDrawable extends Drawable {
    final Paint paint;
    final Rect rect;
    final RectF rectF;
    final CircularBorderState state;

    @Nullable private ColorStateList borderTint;
    /**
     * Holds the tint color last resolved from borderTint; it keeps its prior value when borderTint
     * is null or a state has no entry.
     */
    @ColorInt private int currentBorderTintColor;
    @FloatRange(from = 0, to = 360)
    private float rotation;

    @Dimension
    float borderWidth;
    @ColorInt private int colorOuterStart;
    @ColorInt private int colorInnerStart;
    @ColorInt private int colorOuterEnd;
    @ColorInt private int colorInnerEnd;

    /**
     * Starts true so the first draw builds the shader; any change to the gradient's stops or
     * colors sets it, and draw clears it once the new shader is installed.
     */
    private boolean invalidateShader = true;

    public CircularBorderDrawable() {
        rect = new Rect();
        rectF = new RectF();
        state = new CircularBorderState();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // With the stroke style, drawOval paints only a ring centered on the oval's outline.
        paint.setStyle(Paint.Style.STROKE);
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        return state;
    }

    /**
     * Only stores the four colors; they reach the paint when draw next rebuilds the shader. Outer
     * colors sit at the top and bottom edges, and inner colors sit at the inner edge of the border
     * band.
     */
    public void setGradientColors(
            @ColorInt int colorOuterStart,
            @ColorInt int colorInnerStart,
            @ColorInt int colorOuterEnd,
            @ColorInt int colorInnerEnd) {
        this.colorOuterStart = colorOuterStart;
        this.colorInnerStart = colorInnerStart;
        this.colorOuterEnd = colorOuterEnd;
        this.colorInnerEnd = colorInnerEnd;
    }

    public void setBorderWidth(@Dimension float value) {
        if (borderWidth != value) {
            borderWidth = value;
            // The painted stroke is a third wider than borderWidth, so a width of 3 gives a stroke
            // of about 4; the gradient stops are still computed from borderWidth itself.
            paint.setStrokeWidth(value * 1.3333f);

            invalidateShader = true;
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (invalidateShader) {
            paint.setShader(createGradientShader());
            invalidateShader = false;
        }

        // Insetting by half the stroke keeps the whole stroke inside the bounds: bounds 0..100
        // with a 4px stroke give an oval from 2 to 98.
        float halfStrokeWidth = paint.getStrokeWidth() / 2f;
        final RectF rectF = this.rectF;
        copyBounds(rect);
        rectF.set(rect);
        rectF.left += halfStrokeWidth;
        rectF.top += halfStrokeWidth;
        rectF.right -= halfStrokeWidth;
        rectF.bottom -= halfStrokeWidth;

        // Rotation is applied to the canvas and undone by restore, so a rotation change never
        // needs a shader rebuild.
        canvas.save();
        canvas.rotate(rotation, rectF.centerX(), rectF.centerY());
        canvas.drawOval(rectF, paint);
        canvas.restore();
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        // Rounds borderWidth, not the wider stroke, to whole pixels on every side; 2.6 gives 3.
        int r = Math.round(borderWidth);
        padding.set(r, r, r, r);
        return true;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    public void setBorderTint(@Nullable ColorStateList tintList) {
        if (tintList != null) {
            // Resolves the color for the current drawable state, falling back to the last resolved
            // color; a null list leaves that color as it was.
            currentBorderTintColor = tintList.getColorForState(getState(), currentBorderTintColor);
        }
        this.borderTint = tintList;
        invalidateShader = true;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return borderWidth > 0 ? PixelFormat.TRANSLUCENT : PixelFormat.TRANSPARENT;
    }

    public final void setRotation(
            @FloatRange(from = 0, to = 360) float rotation) {
        if (rotation != this.rotation) {
            this.rotation = rotation;
            invalidateSelf();
        }
    }

    @Override
    protected void onBoundsChange(@NonNull Rect bounds) {
        // The gradient spans the bounds' height, so new bounds need a rebuild; no redraw is
        // requested here.
        invalidateShader = true;
    }

    @Override
    public boolean isStateful() {
        return (borderTint != null && borderTint.isStateful()) || super.isStateful();
    }

    @Override
    protected boolean onStateChange(@NonNull int[] stateSet) {
        if (borderTint != null) {
            int newColor = borderTint.getColorForState(stateSet, currentBorderTintColor);
            if (newColor != currentBorderTintColor) {
                invalidateShader = true;
                currentBorderTintColor = newColor;
            }
        }

        // Returns true, with a redraw, whenever a rebuild is pending, including one left by an
        // earlier bounds or width change while the tint color stayed the same.
        if (invalidateShader) {
            invalidateSelf();
        }

        return invalidateShader;
    }

    private Shader createGradientShader() {
        final Rect bound = rect;
        copyBounds(bound);

        // Fraction of the height taken by the border band: borderWidth 4 over a height of 100
        // gives stops at 0, 0.04, 0.5, 0.5, 0.96 and 1.
        final float verticalOuterPosition = borderWidth / bound.height();

        // Opaque edges with a fully transparent band at the vertical middle.
        final int colors[] =
                new int[] {
                        ColorUtils.compositeColors(colorOuterStart, currentBorderTintColor),
                        ColorUtils.compositeColors(colorInnerStart, currentBorderTintColor),
                        ColorUtils.compositeColors(
                                ColorUtils.setAlphaComponent(colorInnerStart, 0), currentBorderTintColor),
                        ColorUtils.compositeColors(ColorUtils.setAlphaComponent(colorInnerEnd, 0), currentBorderTintColor),
                        ColorUtils.compositeColors(colorInnerEnd, currentBorderTintColor),
                        ColorUtils.compositeColors(colorOuterEnd, currentBorderTintColor)
                };

        // Both middle stops share 0.5, so the top and bottom halves meet without blending; CLAMP
        // repeats the end colors outside top..bottom.
        final float positions[] =
                new float[] {0, verticalOuterPosition, 0.5f, 0.5f, 1f - verticalOuterPosition, 1f};

        return new LinearGradient(0, bound.top, 0, bound.bottom, colors, positions, Shader.TileMode.CLAMP);
    }

    private class CircularBorderState extends ConstantState {
        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            // Returns this instance, so every drawable obtained from the constant state shares its
            // paint, bounds and colors with the original.
            return CircularBorderDrawable.this;
        }
    }
}
