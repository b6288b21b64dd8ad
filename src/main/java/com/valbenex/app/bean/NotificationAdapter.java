/*
 * Shows NotificationBean messages as list rows, reusing each row's views through a Holder kept in
 * the row's tag. Newly inflated rows slide in vertically, and mLastPosition, which persists across
 * getView calls, picks the direction. Tapping a row's tap area copies that item's id and message
 * into a new bean. It then starts NotificationActivity with that bean under the "GCM_NOTIFICATION"
 * extra.
 */
package com.valbenex.app.bean;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valbenex.app.NotificationActivity;
import com.valbenex.app.R;

import java.util.ArrayList;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class NotificationAdapter extends ArrayAdapter<NotificationBean> {
	/**
	 * Same list object handed to the ArrayAdapter superclass, so both read the same items.
	 */
	private ArrayList<NotificationBean> notflist;
	int resourceId;
	Context context;
	/**
	 * Position of the most recently inflated row, starting at 0; the next inflated row is compared
	 * with it.
	 */
	private int mLastPosition;

	public NotificationAdapter(Context context, int textViewResourceId,
			ArrayList<NotificationBean> list) {
		super(context, textViewResourceId, list);
		notflist = list;
		this.context = context;
		resourceId = textViewResourceId;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {
		// Final copy so the listener can capture it; the tap reads notflist.get(p) when clicked,
		// not when bound.
		final int p = position;
		Holder holder = null;

		if (row == null) {
			// context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(resourceId, parent, false);

			holder = new Holder();
			// Slide new rows in from the direction of scrolling
			row.setTranslationY(mLastPosition <= position ? 500f : -500f);
			row.animate().setInterpolator(new DecelerateInterpolator(1))
					.translationY(0f).setDuration(300L).setListener(null);
			mLastPosition = position;
			holder.message = (TextView) row.findViewById(R.id.message);
			holder.lltap = (LinearLayout) row.findViewById(R.id.tap);
			row.setTag(holder);

		} else {
			holder = (Holder) row.getTag();
		}

		// Any exception here, such as a position beyond the list, is only printed and the row is
		// returned unbound.
		try {
			holder.message.setText(notflist.get(position).getMessage());
			// The listener is replaced on every bind, so a recycled row opens the item now at its
			// position.
			holder.lltap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					NotificationBean bean = new NotificationBean();
					bean.setId_notification(notflist.get(p)
							.getId_notification());
					bean.setMessage(notflist.get(p).getMessage());

					Bundle b = new Bundle();
					b.putSerializable("GCM_NOTIFICATION", bean);
					context.startActivity(new Intent(context,
							NotificationActivity.class).putExtras(b));
				}
			});
		} catch (Exception e) {
			System.out.println("Exception in NotificationBean Adapter");
		}

		return row;
	}

	private class Holder {
		TextView message;
		LinearLayout lltap;
	}
}
