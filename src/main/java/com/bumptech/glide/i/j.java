/*
 * Supplies a fixed preload width and height, taken from a view once Glide has measured it. Until
 * onSizeReady runs, getPreloadSize returns null; after that, each call gets its own copy of the
 * pair. a(view) starts a size request only when there is no size yet and no request pending, so
 * later calls after a size arrives do nothing.
 */
package com.bumptech.glide.i;

import android.view.View;

import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;

import java.util.Arrays;

public class j<T>
  implements SizeReadyCallback, ListPreloader.PreloadSizeProvider<T>
{
  private int[] a;
  private j.a_2 b;

  public j()
  {
  }

  public j(View view)
  {
    a(view);
  }

  @Override
  public int[] getPreloadSize(T item, int position, int subPosition)
  {
    return a == null ? null : Arrays.copyOf(a, a.length);
  }

  @Override
  public void onSizeReady(int width, int height)
  {
    a = new int[] { width, height };
    b = null;
  }

  public void a(View view)
  {
    if ((a == null) && (b == null))
      b = new j.a_2(view, this);
  }

  private static final class a_2 extends ViewTarget<View, Object>
  {
    public a_2(View view, SizeReadyCallback callback)
    {
      super(view);
      getSize(callback);
    }

    @Override
    public void onResourceReady(Object resource, GlideAnimation animation)
    {
    }
  }
}
