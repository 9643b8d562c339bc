/*
 * Shows a system notice from the launching intent as a dialog-style screen with its title, text,
 * an optional image and an optional action button. The notice is parsed once in onCreate and kept
 * in m_SystemNoticeItem, which both SetData and onClick read. If the intent holds no notice, the
 * screen finishes before any view is set up.
 */
package com.zalmevex.chedeer;

import Config.SystemNoticeItem;

import CustomClass.NoticeTypeEnum;

import Utils.ImageLoaderTools;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.zalmevex.SpeedParts.R;

public class MessageDialogActivity extends NewBaseActivity implements View.OnClickListener {

	Button bt_Close, bt_OK;
	TextView tv_Content;
	ImageView iv_image;
	SystemNoticeItem m_SystemNoticeItem = null;
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_dialog);
		// A null notice ends the screen at once. Otherwise InitView must run before SetData, which
		// writes into the views InitView finds.
		m_SystemNoticeItem = SystemNoticeItem.ReadIntent(getIntent());
		if (m_SystemNoticeItem == null) {
			finish();
		} else {
			InitView();
			SetData();
		}
	}

	void InitView() {
		tv_Content = (TextView) findViewById(R.id.tv_Content);
		iv_image = (ImageView) findViewById(R.id.iv_image);
		title = (TextView) findViewById(R.id.title);
		bt_Close = (Button) findViewById(R.id.bt_Close);
		bt_Close.setOnClickListener(this);
		bt_OK = (Button) findViewById(R.id.bt_OK);
		bt_OK.setOnClickListener(this);

	}

	void SetData() {
		tv_Content.setText(Html.fromHtml(m_SystemNoticeItem.get_NoticeContent()));
		tv_Content.setText(m_SystemNoticeItem.get_NoticeContent());
		title.setText(m_SystemNoticeItem.get_NoticeTitle());
		// A blank button name keeps the label set in the layout.
		if (!m_SystemNoticeItem.get_DialogButtonName().trim().equals("")) {
			bt_OK.setText(m_SystemNoticeItem.get_DialogButtonName());
		}
		// The OK button, and with it the notice's command, is offered only for Indirect notices.
		if (m_SystemNoticeItem.get_NoticeType() == NoticeTypeEnum.Indirect) {
			if (!m_SystemNoticeItem.get_DialogButtonName().equals("")) {
				bt_OK.setText(m_SystemNoticeItem.get_DialogButtonName());
			}
			bt_OK.setVisibility(View.VISIBLE);
		} else {
			bt_OK.setVisibility(View.GONE);
		}
		if (!m_SystemNoticeItem.get_NoticeImage().trim().equals("")) {

			// The image view is made visible only when loading completes, so a failed or cancelled
			// load leaves it as the layout sets it.
			m_ServiceManage.bindService.imageLoader.displayImage(m_SystemNoticeItem.get_NoticeImage(), iv_image, ImageLoaderTools.GetOptions(), new ImageLoadingListener() {
				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					iv_image.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
			});
		} else {
			// With no image URL, the image area is removed from the layout.
			iv_image.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.bt_OK:
			// Only OK runs the notice's command, and every click, Close included, then finishes
			// the screen.
			m_SystemNoticeItem.ExecutiveCommand(this);
			break;
		default:
			break;
		}
		finish();
	}
}
