/*
 * An ImageView that fetches a bitmap by url through ImageLoader and shows it once it arrives. Each
 * request appends its url to pendingUrls, and the shared callback drops any result whose url is
 * not the last one appended, so only the newest request reaches the view. A result goes to the
 * loaded listener if one is set; otherwise it is shown directly, cropped to a circle when circular
 * is on.
 */
package com.valnolor.baselib.widget.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;

import unnamed.ImageLoader;
import unnamed.PhotoPicker;

public class AsyncImageView extends ImageView {
	ImageLoader imageLoader = new ImageLoader(getContext().getApplicationContext());
	private ArrayList<String> pendingUrls = new ArrayList<String>();
	private boolean circular;
	public OnLoadedListener loadedListener;
	public AsyncImageView(Context context) {
		super(context);
	}
	public AsyncImageView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}
	public interface OnLoadedListener{
		public void onLoaded(Bitmap bitmap);
	}
	public void loadImage(String url){
		pendingUrls.add(url);
		imageLoader.loadBitmap(url, new BitmapLoadCallback());
	}

	public void loadCachedImage(String url){
		pendingUrls.add(url);
		imageLoader.loadBitmapForced(url, new BitmapLoadCallback());
	}

	public void setLoadedListener(OnLoadedListener loadedListener){
		this.loadedListener = loadedListener;
	}

	public void setCircular(boolean circular){
		this.circular = circular;
	}
	
	class BitmapLoadCallback implements ImageLoader.LoadCallback{
		@Override
		public void onBitmapLoaded(Bitmap bitmap, String url) {
			// only the most recently requested url is shown
			if (pendingUrls.size()>0 && !pendingUrls.get(pendingUrls.size()-1).equals(url)){
				return ;
			}
			// With a listener set, the view is not updated and the listener receives the bitmap
			// even when it is null.
			if (loadedListener == null){
				if (bitmap != null){
					if(circular){
						setImageBitmap(PhotoPicker.toCircle(bitmap));
					}
					else{
						setImageBitmap(bitmap);
					}
				}
			}else{
				loadedListener.onLoaded(bitmap);
			}
		}			
	}
}
