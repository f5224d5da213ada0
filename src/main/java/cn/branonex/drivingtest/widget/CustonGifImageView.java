/*
 * Draws up to two small badge drawables over the image, pinned to the bottom-right corner of the
 * view; each badge has its own setter, which calls invalidate so onDraw repaints with the new
 * flag.
 */
package cn.branonex.drivingtest.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.branonex.drivingtest.R;

public class CustonGifImageView extends ImageView{
	/**
	 * Loaded on the first draw that needs it, not in the constructors, so a view that never shows
	 * the badge never fetches the drawable.
	 */
	private Drawable gifDrawable;
	private Drawable albumGifDrawable;
	private boolean showGif;
	private boolean showAlbumGif;
	
	public CustonGifImageView(Context context) {
		super(context);
	}

	public CustonGifImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void loadGifDrawable(){
		gifDrawable = getResources().getDrawable(R.drawable.generic_gif_icon);
	}
	
	private void loadAlbumGifDrawable(){
		albumGifDrawable = getResources().getDrawable(R.drawable.generic_gif_album_icon);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(showGif){
			if (gifDrawable == null) {
				loadGifDrawable();
			}
			
			// The badge keeps its intrinsic size and is inset 10 px from the right and bottom
			// edges; for a 200x150 view and a 40x20 icon the bounds are left 150, top 120, right
			// 190, bottom 140.
			int rightoffset = 10;
			int bottomoffset = 10;
			int right = getWidth() - rightoffset;
			int bottom = getHeight() - bottomoffset;
			int left = right - gifDrawable.getIntrinsicWidth();
			int top = bottom - gifDrawable.getIntrinsicHeight();
			gifDrawable.setBounds(left, top, right, bottom);
			gifDrawable.draw(canvas);
		}
		
		if(showAlbumGif){
			if (albumGifDrawable == null) {
				loadAlbumGifDrawable();
			}
			
			// Drawn after the first badge, so when both flags are set this one sits on top, inset
			// only 2 px.
			int rightoffset = 2;
			int bottomoffset = 2;
			int right = getWidth() - rightoffset;
			int bottom = getHeight() - bottomoffset;
			int left = right - albumGifDrawable.getIntrinsicWidth();
			int top = bottom - albumGifDrawable.getIntrinsicHeight();
			albumGifDrawable.setBounds(left, top, right, bottom);
			albumGifDrawable.draw(canvas);
		}
	}
	
	public void setShowGif(boolean showGif){
		this.showGif = showGif;
		invalidate();
	}
	
	public void setShowAlbumGif(boolean showAlbumGif){
		this.showAlbumGif = showAlbumGif;
		invalidate();
	}
}
