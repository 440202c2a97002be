/*
 * Binds a list of posts to a ListView row by row, showing author, date, content, a like count, a
 * total-reply count, an optional image grid and up to five nested replies with up to three
 * thumbnails each. setDatas replaces the list and switches between the ListView and the no-data
 * layout, while addDatas appends to it. Taps open the reply detail screen, the reply composer or
 * an image viewer. Liking and reporting post to the server through HttpUtils and show a progress
 * dialog and a result toast. A confirmed like raises the local count and marks the post liked,
 * then refreshes the rows.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.solmelix.baizhehui.activity.ImagesActivity;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.ShopComtDataListBean;
import com.solmelix.baizhehui.bean.ShopComtDataListImageBean;
import com.solmelix.baizhehui.bean.ShopComtDataListSunSpeechListBean;
import com.solmelix.baizhehui.bean.ShopComtDataListSunSpeechListImagesBean;
import com.solmelix.baizhehui.listener.OnOkButtonClickListener;
import com.solmelix.baizhehui.logic.ShopComtParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.solmelix.baizhehui.utils.StringUtils;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.solmelix.baizhehui.utils.UrlComparator2;
import com.solmelix.baizhehui.views.GridViewEx;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.Header;

/**
 * The adapter passes itself to the confirm dialog as its listener, so reporting takes two steps:
 * the report tap stores an id, and the dialog's OK button calls back into onOkButtonClick.
 */
public class CircleSpeechAdapter extends BaseAdapter implements OnOkButtonClickListener {
	private Activity activity;
	private ListView lvSpeech;
	private LinearLayout nodata;
	private LayoutInflater inflater;
	private List<ShopComtDataListBean> datas;
	/**
	 * Holds the speech id of the post whose report button was tapped last; saveAlarm reads it
	 * after the dialog is confirmed. Only one pending report is kept, so a second report tap
	 * before confirming replaces the first id.
	 */
	private String alarmId = "";

	/**
	 * Starts with an empty list so getCount returns 0 before any data is set.
	 */
	public CircleSpeechAdapter(Activity activity, ListView lvSpeech, LinearLayout nodata) {
		this.activity = activity;
		this.lvSpeech = lvSpeech;
		this.nodata = nodata;
		inflater = LayoutInflater.from(activity);
		datas = new ArrayList<>();
	}

	public void setDatas(List<ShopComtDataListBean> datas) {
		// The passed list is kept by reference, not copied, so later addDatas and updateDataZan
		// calls change the caller's list as well; a null argument becomes an empty list.
		this.datas = datas != null ? datas : new ArrayList<ShopComtDataListBean>();
		// Visibility is decided from the argument, so both null and empty show the no-data layout
		// and hide the list.
		if (datas != null && datas.size() > 0) {
			lvSpeech.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
		} else {
			lvSpeech.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
		}
		this.notifyDataSetChanged();
	}

	public void addDatas(List<ShopComtDataListBean> datas) {
		// Appends for paging without touching the ListView or no-data visibility, which setDatas
		// must already have set.
		this.datas.addAll(datas);
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable across setDatas or addDatas.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Row views are inflated once and cached in the tag; a recycled row keeps every state from
		// its previous item, which is why each branch below sets visibility, clickability and
		// listeners explicitly.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_circle_speech_list, parent, false);

			holder.ivIcon = (ImageView) convertView.findViewById(R.id.ivIcon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
			holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
			holder.tvAllComt = (TextView) convertView.findViewById(R.id.tvAllComt);
			holder.tvZan = (TextView) convertView.findViewById(R.id.tvZan);
			holder.tvComt = (TextView) convertView.findViewById(R.id.tvComt);
			holder.tvReport = (TextView) convertView.findViewById(R.id.tvReport);
			holder.imageLayout = (RelativeLayout) convertView.findViewById(R.id.imageLayout);
			holder.gvImage = (GridViewEx) convertView.findViewById(R.id.gvImage);
			holder.oneImage = (ImageView) convertView.findViewById(R.id.oneImage);
			holder.commentlay = (LinearLayout) convertView.findViewById(R.id.commentlay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ShopComtDataListBean bean = datas.get(position);
		holder.tvName.setText(bean.getUsername());
		holder.tvDate.setText(bean.getCreate_time());
		StringUtils.set_http_text(holder.tvContent, bean.getContent());
		// The reply total comes from the nested speech page's total row count, not from the size
		// of the nested list, and is "0" when there is no nested page.
		holder.tvAllComt.setText(Html.fromHtml(String.format(activity.getString(R.string.shop_comt_all_comt_format), "<font color=\'#f54a3d\'>" + (bean.getSunSpeechs() != null ? bean.getSunSpeechs().getTotalRow() : "0") + "</font>")));
		String small_image = bean.getSmall_image();
		if (!TextUtils.isEmpty(small_image)) {
			ImageLoader.getInstance().displayImage(small_image, holder.ivIcon, ImageManager.options1);
		} else {
			holder.ivIcon.setImageResource(R.drawable.default_user_icon);
		}

		// The speech id travels in the view tag and is read at tap time, so a recycled row always
		// opens the post it currently shows.
		holder.tvAllComt.setTag(bean.getSpeech_id());
		holder.tvAllComt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.startActivity(ComtDetailActivity.createIntent(activity, v.getTag().toString()));
			}
		});

		String isOk = bean.getIsOK();
		// An isOK of "1" marks a post already liked: the button turns grey and is disabled, so the
		// same row cannot send a second like.
		if (!TextUtils.isEmpty(isOk) && isOk.equals("1")) {
			holder.tvZan.setClickable(false);
			holder.tvZan.setTextColor(Color.rgb(176, 176, 176));
		} else {
			holder.tvZan.setClickable(true);
			holder.tvZan.setTextColor(Color.rgb(105, 105, 105));
			holder.tvZan.setTag(bean.getSpeech_id());
			holder.tvZan.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					saveZan(v.getTag().toString());
				}
			});
		}
		String okCnt = bean.getOkCount();
		// The server may send an empty count or the literal text "null"; both are shown as 0, the
		// same rule addZanNum applies before adding one.
		if (TextUtils.isEmpty(okCnt) || okCnt.equals("null")) {
			okCnt = "0";
		}
		holder.tvZan.setText(Html.fromHtml(String.format(activity.getString(R.string.shop_comt_item_zan_format), "<font color=\'#f54a3d\'>" + okCnt + "</font>")));

		holder.tvReport.setTag(bean.getSpeech_id());
		holder.tvReport.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alarmId = v.getTag().toString();
				DialogUtils.getInstance().showOkCancelDialog(activity, R.string.dialog_title, R.string.shop_comt_alarm_tip, CircleSpeechAdapter.this);
			}
		});

		// The whole bean is tagged because the reply composer needs the inst id, speech id and
		// destination user, not just one id.
		holder.tvComt.setTag(bean);
		holder.tvComt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ShopComtDataListBean bean = (ShopComtDataListBean) v.getTag();
				// The composer's result returns to the host activity's onActivityResult under
				// request code 10008.
				activity.startActivityForResult(AddCircleSpeechActivity.createIntent(activity, bean.getInst_id(), null, "true", bean.getSpeech_id(), bean
						.getDest_user_id(), bean.getDest_username(), null, null, null), 10008);
			}
		});

		List<ShopComtDataListImageBean> images = bean.getImages();
		// A new grid adapter is built on every bind; in this branch the single-image view is
		// always hidden and only the grid is used.
		if (images != null && images.size() > 0) {
			holder.imageLayout.setVisibility(View.VISIBLE);
			holder.oneImage.setVisibility(View.GONE);
			holder.gvImage.setVisibility(View.VISIBLE);
			holder.gvImage.setAdapter(new CircleSpeechImageGridAdapter(activity, images));
		} else {
			holder.imageLayout.setVisibility(View.GONE);
		}

		// Replies are shown only when the nested list exists and is non-empty.
		if ((bean.getSunSpeechs() != null) && (bean.getSunSpeechs().getList() != null) && (bean.getSunSpeechs().getList().size() > 0)) {
			int size = bean.getSunSpeechs().getList().size();
			// At most five replies are drawn: with eight replies, size becomes 5, and the full
			// count appears only in the total text above.
			if (size > 5) {
				size = 5;
			}
			holder.commentlay.setVisibility(View.VISIBLE);
			// A recycled row still holds the previous item's reply views; without clearing them
			// the new replies would be stacked under the old ones.
			holder.commentlay.removeAllViews();
			for (int i = 0; i < size; i++) {
				final ShopComtDataListSunSpeechListBean comment = bean.getSunSpeechs().getList().get(i);
				if (comment.getImages() != null) {
					// Sorts the reply's image list in place, changing the bean itself, so the
					// thumbnails and the list handed to the viewer share one order.
					Collections.sort(comment.getImages(), UrlComparator2.COMPARATOR);
				}
				View view = inflater.inflate(R.layout.item_circle_speech_sub_comt, null);

				final ImageView comtIcon = (ImageView) view.findViewById(R.id.comtIcon);
				TextView name = (TextView) view.findViewById(R.id.comtName);
				TextView date = (TextView) view.findViewById(R.id.comtDate);
				TextView text = (TextView) view.findViewById(R.id.comtText);

				final ImageView images1 = (ImageView) view.findViewById(R.id.images1);
				final ImageView images2 = (ImageView) view.findViewById(R.id.images2);
				final ImageView images3 = (ImageView) view.findViewById(R.id.images3);

				String comment_icon = comment.getSmall_image();
				if (!TextUtils.isEmpty(comment_icon)) {
					ImageLoader.getInstance().displayImage(comment_icon, comtIcon, ImageManager.options1);
				} else {
					comtIcon.setImageResource(R.drawable.default_user_icon);
				}
				// Reply views are freshly inflated each time, so a blank username leaves the
				// layout's default text rather than a stale name.
				if (!TextUtils.isEmpty(comment.getUsername())) {
					name.setText(comment.getUsername());
				}
				date.setText(comment.getCreate_time());
				StringUtils.set_http_text(text, comment.getContent());
				// The empty listener makes the reply text clickable, so a tap on it is consumed
				// there and does nothing further.
				text.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
					}
				});
				holder.commentlay.addView(view);

				// Thumbnails follow the image count: none hides all three, one or two show that
				// many, three or more show the first three; with five images three are shown, yet
				// the viewer still receives all five URLs.
				if (comment.getImages() == null || comment.getImages().size() == 0) {
					images1.setVisibility(View.GONE);
					images2.setVisibility(View.GONE);
					images3.setVisibility(View.GONE);
				}
				else if (comment.getImages().size() == 1) {
					ImageLoader.getInstance().displayImage(comment.getImages().get(0).getAttr_content(), images1, ImageManager.options1);
					images1.setVisibility(View.VISIBLE);
					images2.setVisibility(View.GONE);
					images3.setVisibility(View.GONE);
					// Each thumbnail carries the reply bean; its handler opens the viewer with
					// every URL of that reply and its own URL as the current one, and does nothing
					// if that URL is empty.
					images1.setTag(comment);
					images1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopComtDataListSunSpeechListBean bean = (ShopComtDataListSunSpeechListBean) v.getTag();
							if(bean!=null){
								String curUrl = bean.getImages().get(0).getAttr_content();
								if (!TextUtils.isEmpty(curUrl)) {
									activity.startActivity(ImagesActivity.createIntent(activity, getImageUrls(bean.getImages()), curUrl));
								}
							}
						}
					});
				}else if (comment.getImages().size()==2) {
					ImageLoader.getInstance().displayImage(comment.getImages().get(0).getAttr_content(), images1, ImageManager.options1);
					ImageLoader.getInstance().displayImage(comment.getImages().get(1).getAttr_content(), images2, ImageManager.options1);
					images1.setVisibility(View.VISIBLE);
					images2.setVisibility(View.VISIBLE);
					images3.setVisibility(View.GONE);
					images1.setTag(comment);
					images2.setTag(comment);
					images1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopComtDataListSunSpeechListBean bean = (ShopComtDataListSunSpeechListBean) v.getTag();
							if(bean!=null){
								String curUrl = bean.getImages().get(0).getAttr_content();
								if (!TextUtils.isEmpty(curUrl)) {
									activity.startActivity(ImagesActivity.createIntent(activity, getImageUrls(bean.getImages()), curUrl));
								}
							}
							
						}
					});
					images2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopComtDataListSunSpeechListBean bean = (ShopComtDataListSunSpeechListBean) v.getTag();
							if(bean!=null){
								String curUrl = bean.getImages().get(1).getAttr_content();
								if (!TextUtils.isEmpty(curUrl)) {
									activity.startActivity(ImagesActivity.createIntent(activity, getImageUrls(bean.getImages()), curUrl));
								}
							}
							
						}
					});
				}
				else {
					ImageLoader.getInstance().displayImage(comment.getImages().get(0).getAttr_content(), images1, ImageManager.options1);
					ImageLoader.getInstance().displayImage(comment.getImages().get(1).getAttr_content(), images2, ImageManager.options1);
					ImageLoader.getInstance().displayImage(comment.getImages().get(2).getAttr_content(), images3, ImageManager.options1);
					images1.setVisibility(View.VISIBLE);
					images2.setVisibility(View.VISIBLE);
					images3.setVisibility(View.VISIBLE);
					images1.setTag(comment);
					images2.setTag(comment);
					images3.setTag(comment);
					images1.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopComtDataListSunSpeechListBean bean = (ShopComtDataListSunSpeechListBean) v.getTag();
							if(bean!=null){
								String curUrl = bean.getImages().get(0).getAttr_content();
								if (!TextUtils.isEmpty(curUrl)) {
									activity.startActivity(ImagesActivity.createIntent(activity, getImageUrls(bean.getImages()), curUrl));
								}
							}
						}
					});
					images2.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopComtDataListSunSpeechListBean bean = (ShopComtDataListSunSpeechListBean) v.getTag();
							if(bean!=null){
								String curUrl = bean.getImages().get(1).getAttr_content();
								if (!TextUtils.isEmpty(curUrl)) {
									activity.startActivity(ImagesActivity.createIntent(activity, getImageUrls(bean.getImages()), curUrl));
								}
							}
							
						}
					});
					images3.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							ShopComtDataListSunSpeechListBean bean = (ShopComtDataListSunSpeechListBean) v.getTag();
							if(bean!=null){
								String curUrl = bean.getImages().get(2).getAttr_content();
								if (!TextUtils.isEmpty(curUrl)) {
									activity.startActivity(ImagesActivity.createIntent(activity, getImageUrls(bean.getImages()), curUrl));
								}
							}
							
						}
					});
				}
			}
			// The drawables beside the reply total are cleared in both branches, so a recycled row
			// never keeps old ones.
			holder.tvAllComt.setCompoundDrawablesWithIntrinsicBounds(null , null, null, null);
		} else {
			holder.commentlay.setVisibility(View.GONE);
			holder.tvAllComt.setCompoundDrawablesWithIntrinsicBounds(null , null, null, null);
		}

		return convertView;
	}

	static class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvDate;
		TextView tvContent;
		TextView tvAllComt;
		TextView tvZan;
		TextView tvComt;
		TextView tvReport;
		RelativeLayout imageLayout;
		GridViewEx gvImage;
		ImageView oneImage;
		LinearLayout commentlay;
	}

	@Override
	public void onOkButtonClick() {
		saveAlarm();
	}

	/**
	 * Posts the stored speech id with the fixed type "FA6"; the progress dialog is closed on the
	 * success and failure paths alike.
	 */
	private void saveAlarm() {
		DialogUtils.getInstance().showProgressDialog(activity);
		String url = Constant.URL_BASE + "/common/saveAlarm";
		RequestParams params = new RequestParams();
		params.put("service_id", alarmId);
		params.put("type", "FA6");
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// A non-200 status or a missing body is handled as a failed report even though the
				// request itself completed.
				if (statusCode == 200 && responseBody != null) {
					parseSaveAlarm(new String(responseBody));
				} else {
					ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_alarm_fail);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_alarm_fail);
			}
		});
	}

	private void parseSaveAlarm(String result) {
		CommenBean bean = ShopComtParse.parseSaveAlarm(result);
		// Only a parsed response whose code is exactly "0" counts as success; a null bean or any
		// other code gives the failure toast.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_alarm_success);
		} else {
			ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_alarm_fail);
		}
	}

	/**
	 * The speech id is final so the response handler can pass it on to parseSaveZan; the row is
	 * not changed until the server confirms the like.
	 */
	private void saveZan(final String speech_id) {
		DialogUtils.getInstance().showProgressDialog(activity);
		String url = Constant.URL_BASE + "/common/saveEvaluationOK";
		RequestParams params = new RequestParams();
		params.put("service_id", speech_id);
		params.put("type", "FA6");
		// Sends isOK "1" together with the logged-in username from AccountUtil, along with the
		// same type used for reports.
		params.put("isOK", "1");
		params.put("username", AccountUtil.getUsername(activity));
		HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// As with reports, a non-200 status or null body shows the like failure toast.
				if (statusCode == 200 && responseBody != null) {
					parseSaveZan(new String(responseBody), speech_id);
				} else {
					ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_zan_fail);
				}
				DialogUtils.getInstance().closeProgressDialog();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				DialogUtils.getInstance().closeProgressDialog();
				ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_zan_fail);
			}
		});
	}

	private void parseSaveZan(String result, String speech_id) {
		CommenBean bean = ShopComtParse.parseSaveZan(result);
		// On code "0" the local data is updated before the toast, so the refreshed row shows the
		// new count and the greyed button.
		if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
			updateDataZan(speech_id);
			ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_zan_success);
		} else {
			ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_zan_fail);
		}
	}
	
	/**
	 * Maps image beans to their URLs in the list's current order, which matches the thumbnails
	 * because the list was sorted in place during binding.
	 */
	private List<String> getImageUrls(List<ShopComtDataListSunSpeechListImagesBean> images){
		List<String> urls = new ArrayList<String>();
		for(ShopComtDataListSunSpeechListImagesBean bean : images){
			urls.add(bean.getAttr_content());
		}
		return urls;
	}

	/**
	 * Finds the first post with the given speech id by linear search; if none matches, for example
	 * after setDatas replaced the list while the request was in flight, nothing changes.
	 */
	private void updateDataZan(String speech_id) {
		int index = -1;
		for (int i = 0; i < datas.size(); i++) {
			ShopComtDataListBean data = datas.get(i);
			if (data.getSpeech_id().equals(speech_id)) {
				index = i;
				break;
			}
		}
		if (index >= 0) {
			datas.get(index).setOkCount(addZanNum(datas.get(index).getOkCount()));
			datas.get(index).setIsOK("1");
			this.notifyDataSetChanged();
		}
	}

	private String addZanNum(String okCnt) {
		// a missing count is shown as 0 in the list
		if (TextUtils.isEmpty(okCnt) || okCnt.equals("null")) {
			okCnt = "0";
		}
		// Turns "12" into "13" and a missing count into "1"; Integer.parseInt throws
		// NumberFormatException for any count that is not a plain integer.
		int num = Integer.parseInt(okCnt);
		return String.valueOf(num + 1);
	}

}
