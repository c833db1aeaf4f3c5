/*
 * Reuses CustomAlertDialog1 unchanged, except that onCreate makes the inherited mTvMessage view
 * visible once the parent's onCreate has run.
 */
package com.brameto.Android2020.custom;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * CustomAlertDialog1 with its input line (mTvMessage, read by getMessage) shown. Confirm-only
 * callers hide it after show(). Everything else, including the nested DialogInterface (reached
 * as CustomAlertDialog.DialogInterface), comes from CustomAlertDialog1.
 */
public class CustomAlertDialog extends CustomAlertDialog1 {

	public CustomAlertDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so this visibility setting comes last and wins over whatever
		// the parent's setup left.
		mTvMessage.setVisibility(View.VISIBLE);
	}
}
