package com.sellavio.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarex.fireyun.R;

/**
 * The pages' title bar: a left button, the title, a right icon button and a right text button.
 */
public class TitleBarView extends RelativeLayout {
	private Button btnLeft, btnRight;
	private ImageButton btnRightImg;
	private TextView tvTitle;

	public TitleBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.common_title_bar, this);
		btnLeft = findViewById(R.id.title_btn_left);
		tvTitle = findViewById(R.id.title_txt);
		btnRightImg = findViewById(R.id.title_btn_right_img);
		btnRight = findViewById(R.id.title_btn_right);
	}

	/**
	 * Visibilities of the left button, the title, the right icon button and the right text button.
	 */
	public void setCommonTitle(int leftVisibility, int titleVisibility, int rightImgVisibility, int rightVisibility) {
		btnLeft.setVisibility(leftVisibility);
		tvTitle.setVisibility(titleVisibility);
		btnRightImg.setVisibility(rightImgVisibility);
		btnRight.setVisibility(rightVisibility);
	}

	public void setTitleText(String text) {
		tvTitle.setText(text);
	}

	public void setBtnLefticon(int resId) {
		btnLeft.setBackgroundResource(resId);
	}

	public void setBtnRightText(int resId) {
		btnRight.setText(resId);
	}

	public void setBtnLeftOnclickListener(View.OnClickListener listener) {
		btnLeft.setOnClickListener(listener);
	}

	public void setBtnRightOnclickListener(View.OnClickListener listener) {
		btnRight.setOnClickListener(listener);
	}
}
