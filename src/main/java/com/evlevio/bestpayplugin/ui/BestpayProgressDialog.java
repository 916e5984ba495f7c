package com.evlevio.bestpayplugin.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlevio.bestpayplugin.R;

/**
 * Progress dialog of the old screens: a turning image above a line of text.
 */
public class BestpayProgressDialog extends Dialog {
	private ImageView progressImage;
	private TextView contentText;

	public BestpayProgressDialog(Context context, int theme) {
		super(context, theme);
		setContentView(R.layout.bestpay_progress_dialog);
		progressImage = (ImageView) findViewById(R.id.progress_image);
		contentText = (TextView) findViewById(R.id.progress_text);
	}

	/**
	 * The image starts turning each time the dialog is shown.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		progressImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.rotate));
	}

	public final void setContentText(int res) {
		contentText.setText(res);
	}

	public final void setContentText(String text) {
		contentText.setText(text);
	}

	/**
	 * Util's request threads call this when the reply is in, so the image is stopped on its own thread.
	 */
	public final void stopRotate() {
		progressImage.post(new Runnable() {
			public void run() {
				progressImage.clearAnimation();
			}
		});
	}
}
