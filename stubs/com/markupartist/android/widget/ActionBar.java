/*
 * Stand-in for the android-actionbar widget library (com.markupartist.android.widget.ActionBar),
 * which no registry serves. Only what the app calls: a bar showing a title, and under it a row of
 * one image button per added action, in the order added; a tap on a button runs its action.
 */
package com.markupartist.android.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
	private final TextView title;
	private final LinearLayout actions;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0x1B, 0x5E, 0x20));
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(20);
		actions = new LinearLayout(context);
		setOrientation(VERTICAL);
		addView(title);
		addView(actions);
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void addAction(final Action action) {
		ImageButton button = new ImageButton(getContext());
		button.setImageResource(action.getDrawable());
		button.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				action.performAction(view);
			}
		});
		actions.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
	}

	public interface Action {
		int getDrawable();

		void performAction(View view);
	}

	public static class IntentAction implements Action {
		private final Context context;
		private final Intent intent;
		private final int drawable;

		public IntentAction(Context context, Intent intent, int drawable) {
			this.context = context;
			this.intent = intent;
			this.drawable = drawable;
		}

		public int getDrawable() {
			return drawable;
		}

		public void performAction(View view) {
			// Starts the intent with no error handling, unlike the library's IntentAction, which
			// catches ActivityNotFoundException and shows a toast.
			context.startActivity(intent);
		}
	}
}
