/*
 * Builds a dialog entirely in code, with no layout file, from an optional title, an optional
 * message and up to two buttons. The Builder only records texts and listeners. create() then turns
 * whatever was set into a vertical layout on a white rounded background, sized to 80% of the
 * screen width. Every button first calls its listener, if one was given, and then dismisses the
 * dialog. So a listener can react to a click but cannot keep the dialog open.
 */
package com.melsatra.car.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 提示对话框：标题、内容和两个按钮，点击按钮执行监听后关闭
 */
public class CustomDialog extends Dialog {

	public CustomDialog(Context context) {
		super(context);
	}

	/**
	 * Every part is optional: a field left null is simply left out by create(). Each setter
	 * returns the same Builder so calls can be chained before create().
	 */
	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/**
		 * Can be called more than once, and each call builds a new, separate dialog from the
		 * current field values.
		 */
		public CustomDialog create() {
			final CustomDialog dialog = new CustomDialog(context);
			// Must run before setContentView below, because Android throws if a window feature is
			// requested after content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			float density = context.getResources().getDisplayMetrics().density;
			// 16 dp in pixels, for example 48 px at density 3. The title takes half of it below
			// and the message half above, so together they leave one full padding between the two
			// texts.
			int padding = (int) (16 * density);

			LinearLayout layout = new LinearLayout(context);
			layout.setOrientation(LinearLayout.VERTICAL);
			GradientDrawable background = new GradientDrawable();
			background.setColor(Color.WHITE);
			background.setCornerRadius(8 * density);
			layout.setBackgroundDrawable(background);

			// Only null leaves the title out; an empty string still adds an empty, padded title
			// row.
			if (title != null) {
				TextView tvTitle = new TextView(context);
				tvTitle.setText(title);
				tvTitle.setTextSize(18);
				tvTitle.setTextColor(Color.BLACK);
				tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
				tvTitle.setGravity(Gravity.CENTER);
				tvTitle.setPadding(padding, padding, padding, padding / 2);
				layout.addView(tvTitle);
			}
			if (message != null) {
				TextView tvMessage = new TextView(context);
				tvMessage.setText(message);
				tvMessage.setTextSize(15);
				tvMessage.setTextColor(Color.DKGRAY);
				tvMessage.setGravity(Gravity.CENTER);
				tvMessage.setPadding(padding, padding / 2, padding, padding);
				layout.addView(tvMessage);
			}
			// The button row exists only if at least one button text was set. The negative button
			// is added first, so it sits on the left.
			if (negativeButtonText != null || positiveButtonText != null) {
				LinearLayout buttons = new LinearLayout(context);
				buttons.setOrientation(LinearLayout.HORIZONTAL);
				buttons.setPadding(padding / 2, 0, padding / 2, padding / 2);
				if (negativeButtonText != null) {
					buttons.addView(createButton(dialog, negativeButtonText, negativeButtonClickListener,
							DialogInterface.BUTTON_NEGATIVE));
				}
				if (positiveButtonText != null) {
					buttons.addView(createButton(dialog, positiveButtonText, positiveButtonClickListener,
							DialogInterface.BUTTON_POSITIVE));
				}
				layout.addView(buttons);
			}

			// For example, a 1080 px wide screen gives a 864 px wide dialog; the height follows
			// the content.
			int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
			dialog.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Without this, the window's own default background would show around the rounded
			// white layout and hide its corners.
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			return dialog;
		}

		/**
		 * Zero width with weight 1 makes every button in the row share the width equally, so one
		 * button fills the row and two get half each. `which` is passed on to the listener so one
		 * listener can tell the buttons apart.
		 */
		private Button createButton(final CustomDialog dialog, String text,
				final DialogInterface.OnClickListener listener, final int which) {
			Button button = new Button(context);
			button.setText(text);
			button.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						listener.onClick(dialog, which);
					}
					// Runs whether or not a listener was given, and always after it.
					dialog.dismiss();
				}
			});
			return button;
		}
	}
}
