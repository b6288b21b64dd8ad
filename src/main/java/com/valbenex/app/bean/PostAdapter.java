/*
 * Shows PostBean items as rows from the comment_row layout, keeping each row's four text views in
 * a PostHolder stored in its tag. On every bind, the item's name, title, text and date are copied
 * into those views. Row views are inflated only when the list supplies no recycled one.
 */
package com.valbenex.app.bean;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valbenex.app.R;

import java.util.ArrayList;

public class PostAdapter extends BaseAdapter {

	private ArrayList<PostBean> listPosts;
	private Context context;
	int resourceId;

	public PostAdapter(Context context, int resourceId,
			ArrayList<PostBean> listPosts) {
		this.context = context;
		this.listPosts = listPosts;
		this.resourceId = resourceId;

	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so no getView or getItem calls are made for it.
		return listPosts != null ? listPosts.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return listPosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are just positions, so an item's id changes when earlier items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PostHolder postHolder = null;
		View rowView = convertView;
		if (rowView == null) {
			// The context must be an Activity, or this cast throws ClassCastException.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			rowView = inflater.inflate(R.layout.comment_row, parent, false);
			postHolder = new PostHolder();
			postHolder.tvUserName = (TextView) rowView
					.findViewById(R.id.tvUserName);
			postHolder.tvTitle = (TextView) rowView.findViewById(R.id.tvTitle);
			postHolder.tvComment = (TextView) rowView
					.findViewById(R.id.tvComment);
			postHolder.tvCreatedAt = (TextView) rowView
					.findViewById(R.id.tvCreatedAt);
			rowView.setTag(postHolder);

		} else {
			postHolder = (PostHolder) rowView.getTag();
		}

		// The bean is fetched on every call, so a recycled row always shows the item at its
		// current position.
		PostBean bean = listPosts.get(position);
		postHolder.tvUserName.setText(bean.getName());
		postHolder.tvTitle.setText(bean.getTitle());
		postHolder.tvComment.setText(bean.getText());
		postHolder.tvCreatedAt.setText(bean.getDate());

		return rowView;
	}

	static class PostHolder {
		TextView tvUserName;
		TextView tvTitle;
		TextView tvComment;
		TextView tvCreatedAt;
	}

}
