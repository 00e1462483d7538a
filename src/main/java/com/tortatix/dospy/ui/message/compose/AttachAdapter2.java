/*
 * Lists the message's attachments, one row per Attach in the list it was given, each with a
 * thumbnail decoded to fit 60x60 dp, an editable description and a delete icon. The list is kept
 * by reference, so MessageSendPanel's edits to it appear after notifyDataSetChanged. Each row's
 * AttachDescWatcher is bound to its Attach and parked in the description field's tag for
 * DescFocusListener, and the delete icon's tag holds the row position for AttachDeleteListener.
 */
package com.tortatix.dospy.ui.message.compose;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.plus.ImageReSizer;
import com.syvetro.util.LayoutUtil;
import com.tortatix.dospy.R;
import com.tortatix.dospy.activity.common.AppPreferences;
import com.tortatix.dospy.model.Attach;
import com.tortatix.dospy.ui.message.FragmentMessageSend;
import com.tortatix.dospy.util.StringUtils;

import java.util.List;

public class AttachAdapter2 extends BaseAdapter {
	private List<Attach> attachments;
	private Context context;

	FragmentMessageSend sendFragment;

	@Override
	public Object getItem(int position) {
		return getAttach(position);
	}

	static class AttachItemHolder {
		ImageView iconView;
		AttachDescWatcher watcher;
		EditText descEdit;
		ImageView deleteView;
	}

	public AttachAdapter2(FragmentMessageSend sendFragment,
			List<Attach> _attachments) {
		this.sendFragment = sendFragment;
		context = sendFragment.getActivity();
		attachments = _attachments;
	}

	public int getCount() {
		return attachments.size();
	}

	public Attach getAttach(int position) {
		return attachments.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A fresh row is inflated on each call and convertView is ignored, so no row carries the tag,
	 * watcher or position of an earlier one; each call also decodes the thumbnail again.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		Attach attach = getAttach(position);
		View view = LayoutInflater.from(context).inflate(
				R.layout.attach_item, null);

		ImageView iconView = (ImageView) view.findViewById(R.id.attach_icon);
		EditText descEdit = (EditText) view.findViewById(R.id.attach_desc);
		if (AppPreferences.getInstance(context).isNightMode()) {
			descEdit.setTextColor(context.getResources().getColor(
					R.color.night_size_color));
			descEdit.setBackgroundResource(R.drawable.image_desc_bg_night);
		} else {
			descEdit.setTextColor(context.getResources().getColor(
					R.color.size_color));
			descEdit.setBackgroundResource(R.drawable.image_desc_bg);
		}
		ImageView deleteView = (ImageView) view.findViewById(R.id.delete_icon);
		Bitmap bitmap = ImageReSizer.decodeSampledBitmapFromFile(
				attach.getImagePath(),
				LayoutUtil.GetPixelByDIP(context, 60),
				LayoutUtil.GetPixelByDIP(context, 60));
		iconView.setImageBitmap(bitmap);
		if (!StringUtils.isEmpty(attach.getDesc())) {
			descEdit.setText(attach.getDesc());
		}
		// The watcher is only stored in the field's tag here; DescFocusListener adds it while the
		// field is focused and removes it on blur, so the setText above never reaches setDesc.
		AttachDescWatcher watcher = new AttachDescWatcher();
		watcher.setAttach(attach);
		descEdit.setTag(watcher);
		descEdit.setOnFocusChangeListener(new DescFocusListener(this, descEdit));
		descEdit.setOnClickListener(new EmotionToggleListener(this));

		// AttachDeleteListener reads this position back to pick the entry to remove.
		deleteView.setTag(position);
		deleteView.setOnClickListener(new AttachDeleteListener(this));

		return view;
	}

	public List<Attach> getAttachments() {
		return attachments;
	}

	public class AttachDescWatcher implements TextWatcher {
		private Attach attach;

		public void setAttach(Attach attach) {
			this.attach = attach;
		}

		public void afterTextChanged(Editable editable) {
		}

		public void beforeTextChanged(CharSequence cs, int start, int count,
				int after) {
		}

		public void onTextChanged(CharSequence cs, int start, int before,
				int count) {
			// Only text that differs from the stored description is written, and a watcher whose
			// setAttach was never called changes nothing.
			if (attach != null && !cs.toString().equals(attach.getDesc())) {
				attach.setDesc(cs.toString());
			}
		}
	}
}
