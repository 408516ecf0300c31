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
public class a_2 extends Drawable {
    final Paint paint;
    final Rect rect;
    final RectF rectF;
    final a_3 atX;

    @Nullable private ColorStateList aud;
    @ColorInt private int aue;
    @FloatRange(from = 0, to = 360)
    private float rotation;

    @Dimension
    float atY;
    @ColorInt private int atZ;
    @ColorInt private int aua;
    @ColorInt private int aub;
    @ColorInt private int auc;

    private boolean auf = true;

    public a_2() {
        rect = new Rect();
        rectF = new RectF();
        atX = new a_3();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Nullable
    @Override
    public ConstantState getConstantState() {
        return atX;
    }

    public void d(
            @ColorInt int colorOuterStart,
            @ColorInt int colorInnerStart,
            @ColorInt int colorOuterEnd,
            @ColorInt int colorInnerEnd) {
        this.atZ = colorOuterStart;
        this.aua = colorInnerStart;
        this.aub = colorOuterEnd;
        this.auc = colorInnerEnd;
    }

    public void j(@Dimension float value) {
        if (atY != value) {
            atY = value;
            paint.setStrokeWidth(value * 1.3333f);

            auf = true;
            invalidateSelf();
        }
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        if (auf) {
            paint.setShader(zf());
            auf = false;
        }

        float halfStrokeWidth = paint.getStrokeWidth() / 2f;
        final RectF rectF = this.rectF;
        copyBounds(rect);
        rectF.set(rect);
        rectF.left += halfStrokeWidth;
        rectF.top += halfStrokeWidth;
        rectF.right -= halfStrokeWidth;
        rectF.bottom -= halfStrokeWidth;

        canvas.save();
        canvas.rotate(rotation, rectF.centerX(), rectF.centerY());
        canvas.drawOval(rectF, paint);
        canvas.restore();
    }

    @Override
    public boolean getPadding(@NonNull Rect padding) {
        int r = Math.round(atY);
        padding.set(r, r, r, r);
        return true;
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    public void a(@Nullable ColorStateList tintList) {
        if (tintList != null) {
            aue = tintList.getColorForState(getState(), aue);
        }
        this.aud = tintList;
        auf = true;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return atY > 0 ? PixelFormat.TRANSLUCENT : PixelFormat.TRANSPARENT;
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
        auf = true;
    }

    @Override
    public boolean isStateful() {
        return (aud != null && aud.isStateful()) || super.isStateful();
    }

    @Override
    protected boolean onStateChange(@NonNull int[] stateSet) {
        if (aud != null) {
            int newColor = aud.getColorForState(stateSet, aue);
            if (newColor != aue) {
                auf = true;
                aue = newColor;
            }
        }

        if (auf) {
            invalidateSelf();
        }

        return auf;
    }

    private Shader zf() {
        final Rect bound = rect;
        copyBounds(bound);

        final float verticalOuterPosition = atY / bound.height();

        // Opaque edges with a fully transparent band at the vertical middle.
        final int colors[] =
                new int[] {
                        ColorUtils.compositeColors(atZ, aue),
                        ColorUtils.compositeColors(aua, aue),
                        ColorUtils.compositeColors(
                                ColorUtils.setAlphaComponent(aua, 0), aue),
                        ColorUtils.compositeColors(ColorUtils.setAlphaComponent(auc, 0), aue),
                        ColorUtils.compositeColors(auc, aue),
                        ColorUtils.compositeColors(aub, aue)
                };

        final float positions[] =
                new float[] {0, verticalOuterPosition, 0.5f, 0.5f, 1f - verticalOuterPosition, 1f};

        return new LinearGradient(0, bound.top, 0, bound.bottom, colors, positions, Shader.TileMode.CLAMP);
    }

    private class a_3 extends ConstantState {
        @Override
        public int getChangingConfigurations() {
            return 0;
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            return a_2.this;
        }
    }
}
