/*
 * Shows the image file named by the image_path extra. It is decoded through ImageTool.getimage, so
 * each side stays under about twice 800 pixels.
 */
package com.zalmevex.chedeer;

import Utils.ImageTool;

import android.os.Bundle;
import android.widget.ImageView;

import com.zalmevex.SpeedParts.R;

/**
 * 查看图片
 */
public class ImageDetailsActivity extends NewBaseActivity {
	ImageView img_details;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_details);
		SetTitle("查看图片");
		img_details = (ImageView) findViewById(R.id.img_details);
		// An unreadable file decodes to null, which leaves the view empty.
		img_details.setImageBitmap(ImageTool.getimage(getIntent().getStringExtra("image_path")));
	}
}
