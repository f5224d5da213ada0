package com.bumptech.glide.i;

import android.view.View;

import com.bumptech.glide.g.b.k;
import com.bumptech.glide.n;

import java.util.Arrays;

public class j<T>
  implements k, n.b_2<T>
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
  public int[] a(T item, int position, int subPosition)
  {
    return a == null ? null : Arrays.copyOf(a, a.length);
  }

  @Override
  public void a(int width, int height)
  {
    a = new int[] { width, height };
    b = null;
  }

  public void a(View view)
  {
    if ((a == null) && (b == null))
      b = new j.a_2(view, this);
  }

  private static final class a_2 extends com.bumptech.glide.g.b.n<View, Object>
  {
    public a_2(View view, k callback)
    {
      super(view);
      getSize(callback);
    }

    @Override
    public void onResourceReady(Object resource, com.bumptech.glide.g.a.c animation)
    {
    }
  }
}
