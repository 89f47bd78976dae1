/*
 * Shows one Bitmap, passed in the launching Intent's extras under the key data, full screen with
 * pinch-zoom and pan provided by PhotoViewAttacher. If the Intent carries no extras at all, the
 * activity finishes at once.
 */
package com.landelio.car.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import com.landelio.car.R;

import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * 显示图片类
 */
public class ShowPhotoActivity extends ActionBarActivity {

	private Drawable drawable;	//显示的照片格式
	private ImageView imageView;	//显示的照片
	private PhotoViewAttacher attacher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_show_photo);
		Intent intent = getIntent(); //获取传入的值
		// Returning right after finish stops the rest of onCreate from reading extras that do not
		// exist.
		if(intent.getExtras()==null){
			finish();
			return;
		}
		Bitmap bitmap = intent.getExtras().getParcelable("data"); //获得图片
		if(bitmap==null){
			Toast.makeText(getApplicationContext(), "空", Toast.LENGTH_SHORT).show();
		}
		drawable = new BitmapDrawable(bitmap); //转换成要显示的格式
		initView();
	}

	//初始化控件
	private void initView() {
		imageView = (ImageView) findViewById(R.id.igv_showphoto);
		imageView.setImageDrawable(drawable);
		
		// The attacher hooks touch handling onto the ImageView; update is called after the
		// drawable is set so it measures the image it will zoom.
		attacher = new PhotoViewAttacher(imageView);
		attacher.update();
	}
}
