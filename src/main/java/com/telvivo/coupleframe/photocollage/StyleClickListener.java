/*
 * Click handler for one style item, working directly on EditActivity's package-private
 * selectedStyleView, effectIndex and sourceBitmap.
 */
package com.telvivo.coupleframe.photocollage;

import android.view.View;
import android.view.View.OnClickListener;

import common.task.async.callback.SimpleTask;

/** Highlights a style item and applies its effect to the photo. */
class StyleClickListener implements OnClickListener {
	final EditActivity activity;
	final View view;
	final int index;

	StyleClickListener(EditActivity activity, View view, int index) {
		this.activity = activity;
		this.view = view;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		// A null selection adopts this view; tapping the already selected item does nothing.
		if (this.activity.selectedStyleView == null) {
			this.activity.selectedStyleView = this.view;
		} else if (this.activity.selectedStyleView == this.view) {
			return;
		}
		this.activity.selectedStyleView.findViewById(R.id.imgBg)
				.setBackgroundColor (this.activity.getResources ()
						.getColor(R.color.colorPrimaryDark));
		this.activity.selectedStyleView = this.view;
		this.activity.selectedStyleView.findViewById(R.id.imgBg)
				.setBackgroundColor(
						this.activity.getResources().getColor(
								R.color.colorPrimary));
		// Stored even without a photo, so a later applyEffect uses it.
		this.activity.effectIndex = index;
		if (this.activity.sourceBitmap != null) {
			this.activity.runTask(new SimpleTask() {

				@Override
				public void run() {
					// Reads effectIndex when the task runs, not the index captured here.
					activity.applyEffect(activity.effectIndex);
				}
			});
		}
	}
}
