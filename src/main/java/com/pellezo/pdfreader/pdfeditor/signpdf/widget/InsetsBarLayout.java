/*
 * A FrameLayout that installs a StatusBarInsetsListener, built from itself and its context, as its
 * window-insets listener, and reports the status bar height in pixels. getStatusBarHeight uses the
 * statusBarHeight field when it is positive and otherwise falls back to computeStatusBarHeight.
 */
package com.pellezo.pdfreader.pdfeditor.signpdf.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import unnamed.StatusBarInsetsListener;
import androidx.core.view.ViewCompat;

public class InsetsBarLayout extends FrameLayout {
   public int statusBarHeight;

   public InsetsBarLayout(@NonNull Context context) {
      this(context, null);
   }

   public InsetsBarLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public InsetsBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      ViewCompat.setOnApplyWindowInsetsListener(this, new StatusBarInsetsListener(this, context));
   }

   public InsetsBarLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
      super(context, attrs, defStyleAttr, defStyleRes);
      ViewCompat.setOnApplyWindowInsetsListener(this, new StatusBarInsetsListener(this, context));
   }

   public static int computeStatusBarHeight(@NonNull Context context) {
      Resources resources = context.getResources();
      // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when
      // the dimension is absent.
      @SuppressLint({"DiscouragedApi", "InternalInsetResource"}) int resId = resources.getIdentifier("status_bar_height", "dimen", "android");
      // Without the resource, the fallback is 24dp from API 23 on and 25dp before that, rounded
      // up. For example, 25dp at density 1.33 is 33.25, which gives 34px.
      return resId > 0 ? resources.getDimensionPixelSize(resId) : (int) Math.ceil((float) (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 24 : 25) * resources.getDisplayMetrics().density);
   }

   public int getStatusBarHeight() {
      // The fallback is recomputed on every call; this method caches nothing.
      return this.statusBarHeight > 0 ? this.statusBarHeight : computeStatusBarHeight(this.getContext());
   }

   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
   }
}
