/*
 * Shows the current user's posted speeches in a list, with posts that failed to send, stored
 * locally, placed ahead of the server results. setDatas rebuilds the list on each call: it reads
 * the failed posts for the current user from FailSpeechDao, turns each one into a
 * MySpeechDataListBean with state "fail", appends the supplied items and then shows either the
 * list or the empty-state view. getView binds each row according to that state. A failed row
 * offers delete, which removes the local record and the row, and resend, which opens
 * AddCircleSpeechActivity for a result. Any other row shows comment and like counts and opens the
 * comment detail screen. addDatas appends a further page without reading the failed posts again.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.AddCircleSpeechActivity;
import com.solmelix.baizhehui.activity.ComtDetailActivity;
import com.solmelix.baizhehui.bean.FailSpeechBean;
import com.solmelix.baizhehui.bean.MySpeechDataListBean;
import com.solmelix.baizhehui.bean.MySpeechDataListImageBean;
import com.solmelix.baizhehui.db.FailSpeechDao;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.ResourceUtils;
import com.solmelix.baizhehui.views.GridViewEx;

import java.util.ArrayList;
import java.util.List;

public class MySpeechsAdapter extends BaseAdapter {

	private Activity context;
	private ListView lvSpeech;
	private LinearLayout nodata;

	private LayoutInflater inflater;

	/**
	 * Backing list owned by the adapter. setDatas clears and refills it in place rather than
	 * replacing it, so after a refresh the failed posts always come first.
	 */
	private List<MySpeechDataListBean> datas;

	public MySpeechsAdapter(Activity context, ListView lvSpeech, LinearLayout nodata) {
		this.context = context;
		this.lvSpeech = lvSpeech;
		this.nodata = nodata;

		inflater = LayoutInflater.from(context);

		datas = new ArrayList<MySpeechDataListBean>();
	}

	public void setDatas(List<MySpeechDataListBean> datas) {
		this.datas.clear();
		// Failed posts are read fresh from the database on every call and go first. With 2 failed
		// posts and 10 server items, rows 0–1 are failed posts and rows 2–11 are server items.
		this.datas.addAll(getFailSpeechs()); // add speech fail
		if (datas != null) {
			this.datas.addAll(datas);
		}

		// Visibility follows the merged count, so the list stays visible when local failed posts
		// exist even if the server list is null or empty.
		if (this.datas.size() > 0) {
			lvSpeech.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		} else {
			lvSpeech.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}

		notifyDataSetChanged();
	}

	public void addDatas(List<MySpeechDataListBean> datas) {
		// Appends after the existing rows with no failed-post merge and no visibility update; the
		// argument must not be null.
		this.datas.addAll(datas);

		notifyDataSetChanged();
	}

	/**
	 * Converts each stored failed post of the current user into a list bean. The database auto id
	 * goes into verify_id, which the delete and resend handlers in getView read back as the local
	 * record key.
	 */
	private List<MySpeechDataListBean> getFailSpeechs() {
		FailSpeechDao dao = new FailSpeechDao(context);

		List<FailSpeechBean> failBeans = dao.getFailSpeechBeans(AccountUtil.getUserId(context));

		dao.close();

		List<MySpeechDataListBean> failDatas = new ArrayList<MySpeechDataListBean>();
		for (FailSpeechBean failSpeechBean : failBeans) {
			MySpeechDataListBean bean = new MySpeechDataListBean();
			bean.setVerify_id(failSpeechBean.getAutoId());
			bean.setContent(failSpeechBean.getContent());
			bean.setCreate_time(failSpeechBean.getAddTime());
			bean.setInst_id(failSpeechBean.getInst_id());
			bean.setInst_name(failSpeechBean.getInst_name());
			// The "fail" state is the marker that getView tests to choose the failed-row text and
			// handlers.
			bean.setState("fail");
			// Stored images are a single ';'-separated string, which getImages turns into one bean
			// per path.
			bean.setImages(getImages(failSpeechBean.getImages()));
			failDatas.add(bean);
		}

		return failDatas;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int arg0) {
		return datas.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View v, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are recycled: a new view is inflated only when none is passed in. Each branch below
		// must therefore reset visibility and click listeners, because a recycled row may last
		// have been bound to the other state.
		if (v == null) {
			holder = new ViewHolder();
			v = inflater.inflate(R.layout.item_my_speech_list, parent, false);

			holder.tvInstName = (TextView) v.findViewById(R.id.tvInstName);
			holder.tvState = (TextView) v.findViewById(R.id.tvState);
			holder.tvName = (TextView) v.findViewById(R.id.tvName);
			holder.tvDate = (TextView) v.findViewById(R.id.tvDate);
			holder.tvContent = (TextView) v.findViewById(R.id.tvContent);
			holder.tvComt = (TextView) v.findViewById(R.id.tvComt);
			holder.tvZan = (TextView) v.findViewById(R.id.tvZan);
			holder.tvDelete = (TextView) v.findViewById(R.id.tvDelete);
			holder.imageLayout = (RelativeLayout) v.findViewById(R.id.imageLayout);
			holder.gvImage = (GridViewEx) v.findViewById(R.id.gvImage);
			holder.oneImage = (ImageView) v.findViewById(R.id.oneImage);
			holder.resendBtn = (RelativeLayout) v.findViewById(R.id.resendBtn);

			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		final MySpeechDataListBean bean = datas.get(position);

		holder.tvInstName.setText(bean.getInst_name());
		holder.tvName.setText(bean.getUsername());
		holder.tvDate.setText(bean.getCreate_time());
		holder.tvContent.setText(bean.getContent());

		// Failed posts never reached the server, so both counts are fixed at 0, the comment link
		// is disabled and the name comes from the local account rather than from the bean.
		if (!TextUtils.isEmpty(bean.getState()) && bean.getState().equals("fail")) {
			holder.tvComt.setText(Html.fromHtml(String.format(context.getString(R.string.shop_comt_item_comt_format),
					"<font color='#f54a3d'>" + 0 + "</font>")));
			holder.tvZan.setText(Html.fromHtml(String.format(context.getString(R.string.shop_comt_item_zan_format),
					"<font color='#f54a3d'>" + 0 + "</font>")));
			holder.tvState.setText(R.string.my_speechs_send_fail);
			holder.tvComt.setOnClickListener(null);
			holder.tvName.setText(AccountUtil.getUsername(context));
			holder.tvDelete.setVisibility(View.VISIBLE);
			// The position is kept in the tag so that the click handler removes the row this view
			// is bound to when it is tapped.
			holder.tvDelete.setTag(position);
			holder.tvDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					final int p = Integer.parseInt(v.getTag().toString());
					final String autoId = datas.get(p).getVerify_id();

					DialogUtils.getInstance().showOkCancelDialog(context, R.string.dialog_title,
							R.string.my_speechs_delete_fail_speech_confirm, new OnOkButtonClickListener() {

								@Override
								public void onOkButtonClick() {
									// On confirm, the local record is deleted first, then the row
									// at p is removed and the list is redrawn.
									FailSpeechDao dao = new FailSpeechDao(context);
									dao.deleteInfo(autoId);
									dao.close();

									datas.remove(p);
									notifyDataSetChanged();
								}
							});
				}
			});

			// Resend reads the whole bean from the tag and prefills AddCircleSpeechActivity with
			// its institution, content, image paths and local id. The activity is started with
			// request code 10009 so the calling activity can react to its result.
			holder.resendBtn.setTag(bean);
			holder.resendBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MySpeechDataListBean bean = (MySpeechDataListBean) v.getTag();
					String autoId = bean.getVerify_id();

					String resendContent = bean.getContent();
					String images = ResourceUtils.getResendImagePaths(bean.getImages());

					context.startActivityForResult(AddCircleSpeechActivity.createIntent(context, bean.getInst_id(),
							bean.getInst_name(), "false", null, null, null, resendContent,
							images, autoId), 10009);
				}
			});
		} else {
			// Successful posts show the server counts, so getSunSpeechs() must be non-null here.
			// The speech id is kept in the comment link's tag so that a click opens that speech's
			// comment detail.
			holder.tvDelete.setVisibility(View.GONE);
			holder.tvState.setText(R.string.my_speechs_send_success);
			holder.tvComt.setText(Html.fromHtml(String.format(context.getString(R.string.shop_comt_item_comt_format),
					"<font color='#f54a3d'>" + bean.getSunSpeechs().getTotalRow() + "</font>")));
			holder.tvZan.setText(Html.fromHtml(String.format(context.getString(R.string.shop_comt_item_zan_format),
					"<font color='#f54a3d'>" + bean.getOkCount() + "</font>")));
			holder.tvComt.setTag(bean.getSpeech_id());
			holder.tvComt.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					context.startActivity(ComtDetailActivity.createIntent(context, v.getTag().toString()));
				}
			});

			// Cleared so that a view recycled from a failed row does not keep the resend handler.
			holder.resendBtn.setOnClickListener(null);
		}

		List<MySpeechDataListImageBean> images = bean.getImages();
		// A non-empty image list goes to the grid with a new adapter on every bind, and the
		// single-image view is hidden in that case.
		if (images != null && images.size() > 0) {
			holder.imageLayout.setVisibility(View.VISIBLE);

			holder.oneImage.setVisibility(View.GONE);
			holder.gvImage.setVisibility(View.VISIBLE);
			holder.gvImage.setAdapter(new MySpeechsImageGridAdapter(context, images));
		} else {
			holder.imageLayout.setVisibility(View.GONE);
		}

		return v;
	}

	// image1;image2;image3
	private List<MySpeechDataListImageBean> getImages(String image) {
		// Splits on ';', so "a.jpg;b.jpg" yields two beans whose attr_content values are "a.jpg"
		// and "b.jpg". The argument must not be null.
		List<MySpeechDataListImageBean> images = new ArrayList<MySpeechDataListImageBean>();

		String[] ary = image.split(";");

		for (String string : ary) {
			MySpeechDataListImageBean bean = new MySpeechDataListImageBean();
			bean.setAttr_content(string);
			images.add(bean);
		}

		return images;
	}

	/**
	 * Caches the row's child views in the row's tag so that recycled rows skip the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView tvInstName;
		TextView tvState;
		TextView tvName;
		TextView tvDate;
		TextView tvContent;
		TextView tvComt;
		TextView tvZan;
		TextView tvDelete;

		RelativeLayout imageLayout;
		GridViewEx gvImage;
		ImageView oneImage;

		RelativeLayout resendBtn;
	}

}
