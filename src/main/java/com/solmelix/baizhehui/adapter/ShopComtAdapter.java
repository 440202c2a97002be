/*
 * Binds a shop's comments to list rows and sends the row actions to the server. setDatas and
 * addDatas fill the shared datas list, which getView reads by position; setDatas also switches
 * between the list and the empty-data layout. Each row shows the comment, up to five replies with
 * up to three thumbnails each, and buttons that open the detail, reply and image screens. The
 * report button stores the comment id in alarmId and opens a confirm dialog whose OK callback,
 * onOkButtonClick, posts the report. The like button posts a like, and on success updateDataZan
 * raises the local count and redraws.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
import android.graphics.Color;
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
import com.solmelix.baizhehui.activity.ComtDetailActivity;
import com.solmelix.baizhehui.activity.ImagesActivity;
import com.solmelix.baizhehui.activity.ShopAddFollowComtActivity;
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
 * Also acts as the OK listener for the report dialog, so one adapter instance handles every row's
 * report confirmation through the single alarmId field.
 */
public class ShopComtAdapter extends BaseAdapter implements OnOkButtonClickListener {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Row data read by position in getView. It is never null after construction or setDatas, and
     * after setDatas it is the caller's own list object, so addDatas appends into that list.
     */
    private List<ShopComtDataListBean> datas;
    /**
     * Layout shown in place of the list when setDatas gets null or an empty list.
     */
    private LinearLayout nodata;
    private ListView lvShopComt;
    /**
     * Speech id of the row whose report button was last tapped. The dialog callback takes no
     * arguments, so saveAlarm reads the id from here, and a second report tap before OK overwrites
     * it.
     */
    private String alarmId = "";
    /**
     * The list view and the empty-state layout are toggled only by setDatas. The inflater comes
     * from the same activity that launches every screen opened from a row.
     */
    public ShopComtAdapter(Activity activity, ListView lvShopComt, LinearLayout nodata) {
        this.activity = activity;
        this.nodata = nodata;
        this.lvShopComt = lvShopComt;
        inflater = LayoutInflater.from(activity);
        datas = new ArrayList<ShopComtDataListBean>();
    }

    /**
     * Replaces the rows and picks which view is visible: a list with at least one item shows the
     * list and hides nodata, while null or empty does the reverse. The size check below reads the
     * parameter, which shadows the field, so null is caught before size() is called.
     */
    public void setDatas(List<ShopComtDataListBean> datas) {
        this.datas = datas != null ? datas : new ArrayList<ShopComtDataListBean>();
        if (datas != null && datas.size() > 0) {
            lvShopComt.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        } else {
            lvShopComt.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows to the current list and leaves visibility as setDatas last set it.
     * The argument must be non-null, since addAll throws NullPointerException on null.
     */
    public void addDatas(List<ShopComtDataListBean> datas) {
        this.datas.addAll(datas);
        notifyDataSetChanged();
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
        // The position doubles as the id, so ids shift whenever setDatas replaces the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shop_comts, parent, false);
            holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
            holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
            holder.tvAllComt = (TextView) convertView.findViewById(R.id.tvAllComt);
            holder.tvReport = (TextView) convertView.findViewById(R.id.tvReport);
            holder.tvComt = (TextView) convertView.findViewById(R.id.tvComt);
            holder.tvZan = (TextView) convertView.findViewById(R.id.tvZan);

            holder.imageLayout=(RelativeLayout) convertView.findViewById(R.id.imageLayout);
            holder.gvImage = (GridViewEx) convertView.findViewById(R.id.gvImage);
            holder.oneImage=(ImageView) convertView.findViewById(R.id.oneImage);
            holder.commentlay=(LinearLayout) convertView.findViewById(R.id.commentlay);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShopComtDataListBean bean = datas.get(position);
        holder.tvName.setText(bean.getUsername());
        holder.tvDate.setText(bean.getCreate_time());
        StringUtils.set_http_text(holder.tvContent, bean.getContent());
        // Shows the reply total in red after the label, taken from getTotalRow, or 0 when the
        // comment has no reply block; for example, a total of 12 renders as label(12) with 12
        // colored.
        holder.tvAllComt.setText(Html.fromHtml(activity.getString(R.string.shop_comt_item_more_comt) + "(<font color='#f54a3d'>" + (bean.getSunSpeechs() != null ? bean.getSunSpeechs().getTotalRow() : "0") + "</font>)"));
        // The click handler reads the speech id back from the tag, so it opens the detail of the
        // comment currently bound to this row.
        holder.tvAllComt.setTag(bean.getSpeech_id());
        holder.tvAllComt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.startActivity(ComtDetailActivity.createIntent(activity,v.getTag().toString()));
            }
        });
        holder.tvReport.setTag(bean.getSpeech_id());
        holder.tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alarmId = v.getTag().toString();
                DialogUtils.getInstance().showOkCancelDialog(activity,R.string.dialog_title,R.string.shop_comt_alarm_tip,ShopComtAdapter.this);
            }
        });
        String isOk = bean.getIsOK();
        // isOK "1" marks a comment already liked, so the button is greyed and made unclickable.
        // Otherwise it is enabled with a darker color and a listener that posts a like for the id
        // in its tag.
        if (!TextUtils.isEmpty(isOk) && isOk.equals("1")) {
            holder.tvZan.setClickable(false);
            holder.tvZan.setTextColor(Color.rgb(176, 176, 176));
        } else {
            holder.tvZan.setClickable(true);
            holder.tvZan.setTextColor(Color.rgb(105, 105, 105));
            holder.tvZan.setTag(bean.getSpeech_id());
            holder.tvZan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveZan(v.getTag().toString());
                }
            });
        }
        // An empty count or the literal text "null" is shown as 0, and addZanNum treats the same
        // two cases as 0, so the local increment matches what is displayed.
        String okCnt = bean.getOkCount();
        if (TextUtils.isEmpty(okCnt) || okCnt.equals("null")) {
            okCnt = "0";
        }
        holder.tvZan.setText(Html.fromHtml(String.format(activity.getString(R.string.shop_comt_item_zan_format), "<font color='#f54a3d'>" + okCnt + "</font>")));
        // The whole bean goes in the tag so the reply screen receives the comment itself; 10001 is
        // the request code returned to the hosting activity's onActivityResult.
        holder.tvComt.setTag(bean);
        holder.tvComt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShopComtDataListBean bean = (ShopComtDataListBean) v.getTag();
                activity.startActivityForResult(ShopAddFollowComtActivity.createIntent(activity,bean), 10001);
            }
        });
       // Comment images go into a grid with a new adapter on each bind. With no images the whole
       // image area is hidden, so a recycled row does not keep the previous grid, and oneImage is
       // hidden whenever images exist.
       List<ShopComtDataListImageBean> images=bean.getImages();
       if(images != null && images.size()>0){
           holder.imageLayout.setVisibility(View.VISIBLE);
           holder.oneImage.setVisibility(View.GONE);
           holder.gvImage.setVisibility(View.VISIBLE);
           ShopComtImageGridAdapter adapter = new ShopComtImageGridAdapter(activity,images);
           holder.gvImage.setAdapter(adapter);
       }else{
           holder.imageLayout.setVisibility(View.GONE);
       }
       // A missing reply block or an empty reply list hides the reply area and returns; otherwise
       // the area is rebuilt below.
       if(bean.getSunSpeechs()== null || bean.getSunSpeechs().getList() == null || bean.getSunSpeechs().getList().size()<=0){
           holder.commentlay.setVisibility(View.GONE);
           holder.tvAllComt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
           return convertView;
       }else {
           // At most five replies are rendered, so eight replies give five child views, while the
           // full count still appears in the more-comments label.
           int size=bean.getSunSpeechs().getList().size();
           if(size>5){
               size=5;
           }
           holder. commentlay.setVisibility(View.VISIBLE);
           // Clears reply views left from the item this recycled row showed before, so replies do
           // not pile up across binds.
           holder. commentlay.removeAllViews();
           for(int i=0;i<size;i++){
               final ShopComtDataListSunSpeechListBean comment=bean.getSunSpeechs().getList().get(i);
               // The sort runs in place on the bean's list before any index is read, so thumbnail
               // slots 0 to 2 and the URL list passed to the viewer share one order, also on later
               // clicks.
               if (comment.getImages() != null) Collections.sort(comment.getImages(), UrlComparator2.COMPARATOR);// 对图片进行排序
               View view = inflater.inflate(R.layout.item_circle_speech_sub_comt, null);
               ImageView comtIcon = (ImageView) view.findViewById(R.id.comtIcon);
               TextView name = (TextView) view.findViewById(R.id.comtName);
               TextView date = (TextView) view.findViewById(R.id.comtDate);
               TextView text = (TextView) view.findViewById(R.id.comtText);
               ImageView images1=(ImageView) view.findViewById(R.id.images1);
               ImageView images2=(ImageView) view.findViewById(R.id.images2);
               ImageView images3=(ImageView) view.findViewById(R.id.images3);
               String comment_icon = comment.getSmall_image();
               // An empty icon URL falls back to the default user icon instead of starting a load.
               if (!TextUtils.isEmpty(comment_icon)) {
                       ImageLoader.getInstance().displayImage(comment_icon, comtIcon, ImageManager.options1);
               } else {
                   comtIcon.setImageResource(R.drawable.default_user_icon);
               }
               // An empty username leaves the layout's own text in the name view.
               if (!TextUtils.isEmpty(comment.getUsername())) {
                   name.setText(comment.getUsername());
               }
               date.setText(comment.getCreate_time());
               StringUtils.set_http_text(text, comment.getContent());
               text.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {

                   }
               });
               holder.commentlay.addView(view);
               // Thumbnail slots follow the image count: one or two images show that many slots,
               // and three or more show the first three. The viewer still gets every URL, so five
               // images show three thumbnails but open a five-image viewer.
               if( comment.getImages()!= null && comment.getImages().size()!=0){
                   if(comment.getImages().size()==1){
                       ImageLoader.getInstance().displayImage(comment.getImages().get(0).getAttr_content(),images1,ImageManager.options1);
                       images1.setVisibility(View.VISIBLE);
                       images2.setVisibility(View.GONE);
                       images3.setVisibility(View.GONE);
                       // Each thumbnail's tag holds the reply, and its listener opens the viewer
                       // at the URL of its own slot index, skipping the launch when that URL is
                       // empty.
                       images1.setTag(comment);
                       images1.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               ShopComtDataListSunSpeechListBean tag = (ShopComtDataListSunSpeechListBean) v.getTag();
                               if(tag != null){
                                   String curUrl = tag.getImages().get(0).getAttr_content();
                                   if(!TextUtils.isEmpty(curUrl)){
                                       activity.startActivity(ImagesActivity.createIntent(activity,getImageUrls(tag.getImages()),curUrl));
                                   }
                               }
                           }
                       });
                   }else if(comment.getImages().size()==2){
                       ImageLoader.getInstance().displayImage(comment.getImages().get(0).getAttr_content(),images1,ImageManager.options1);
                       ImageLoader.getInstance().displayImage(comment.getImages().get(1).getAttr_content(),images2,ImageManager.options1);
                       images1.setVisibility(View.VISIBLE);
                       images2.setVisibility(View.VISIBLE);
                       images3.setVisibility(View.GONE);
                       images1.setTag(comment);
                       images2.setTag(comment);
                       images1.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               ShopComtDataListSunSpeechListBean tag = (ShopComtDataListSunSpeechListBean) v.getTag();
                               if(tag != null){
                                   String curUrl = tag.getImages().get(0).getAttr_content();
                                   if(!TextUtils.isEmpty(curUrl)){
                                       activity.startActivity(ImagesActivity.createIntent(activity,getImageUrls(tag.getImages()),curUrl));
                                   }
                               }
                           }
                       });
                       images2.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               ShopComtDataListSunSpeechListBean tag = (ShopComtDataListSunSpeechListBean) v.getTag();
                               if(tag != null){
                                   String curUrl = tag.getImages().get(1).getAttr_content();
                                   if(!TextUtils.isEmpty(curUrl)){
                                       activity.startActivity(ImagesActivity.createIntent(activity,getImageUrls(tag.getImages()),curUrl));
                                   }
                               }
                           }
                       });
                   }else{
                       ImageLoader.getInstance().displayImage(comment.getImages().get(0).getAttr_content(),images1,ImageManager.options1);
                       ImageLoader.getInstance().displayImage(comment.getImages().get(1).getAttr_content(),images2,ImageManager.options1);
                       ImageLoader.getInstance().displayImage(comment.getImages().get(2).getAttr_content(),images3,ImageManager.options1);
                       images1.setVisibility(View.VISIBLE);
                       images2.setVisibility(View.VISIBLE);
                       images3.setVisibility(View.VISIBLE);
                       images1.setTag(comment);
                       images2.setTag(comment);
                       images3.setTag(comment);
                       images1.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               ShopComtDataListSunSpeechListBean tag = (ShopComtDataListSunSpeechListBean) v.getTag();
                               if(tag != null){
                                   String curUrl = tag.getImages().get(0).getAttr_content();
                                   if(!TextUtils.isEmpty(curUrl)){
                                       activity.startActivity(ImagesActivity.createIntent(activity,getImageUrls(tag.getImages()),curUrl));
                                   }
                               }
                           }
                       });
                       images2.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               ShopComtDataListSunSpeechListBean tag = (ShopComtDataListSunSpeechListBean) v.getTag();
                               if(tag != null){
                                   String curUrl = tag.getImages().get(1).getAttr_content();
                                   if(!TextUtils.isEmpty(curUrl)){
                                       activity.startActivity(ImagesActivity.createIntent(activity,getImageUrls(tag.getImages()),curUrl));
                                   }
                               }
                           }
                       });
                       images3.setOnClickListener(new View.OnClickListener() {
                           @Override
                           public void onClick(View v) {
                               ShopComtDataListSunSpeechListBean tag = (ShopComtDataListSunSpeechListBean) v.getTag();
                               if(tag != null){
                                   String curUrl = tag.getImages().get(2).getAttr_content();
                                   if(!TextUtils.isEmpty(curUrl)){
                                       activity.startActivity(ImagesActivity.createIntent(activity,getImageUrls(tag.getImages()),curUrl));
                                   }
                               }
                           }
                       });
                   }

               }else {
                   images1.setVisibility(View.GONE);
                   images2.setVisibility(View.GONE);
                   images3.setVisibility(View.GONE);
               }
           }

           holder.tvAllComt.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
           return convertView;
       }
    }

    /**
     * Caches the row's child views on the row via setTag, so getView looks them up only when a row
     * is inflated.
     */
    static class ViewHolder {
        TextView tvName;
        TextView tvDate;
        TextView tvContent;
        TextView tvAllComt;
        TextView tvReport;
        TextView tvComt;
        TextView tvZan;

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
     * Posts a report with the stored speech id as service_id and the fixed type FA6. The progress
     * dialog opened first is closed on every path: after parsing a 200 response with a body, after
     * the failure toast for other statuses, and in onFailure.
     */
    private void saveAlarm() {
        DialogUtils.getInstance().showProgressDialog(activity);
        String url = Constant.URL_BASE + "/common/saveAlarm";
        final RequestParams params = new RequestParams();
        params.put("service_id",alarmId);
        params.put("type","FA6");

        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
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

    /**
     * A parsed response with code "0" counts as success; a null bean, an empty code or any other
     * code shows the failure toast.
     */
    private void parseSaveAlarm(String result) {
        CommenBean bean = ShopComtParse.parseSaveAlarm(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
            ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_alarm_success);
        } else {
            ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_alarm_fail);
        }
    }

    /**
     * Posts a like for one comment with isOK 1, the same FA6 type and the current account's
     * username. speech_id is final so the response handler can pass it to parseSaveZan, which
     * updates that row only after the server confirms.
     */
    private void saveZan(final String speech_id) {
        DialogUtils.getInstance().showProgressDialog(activity);
        String url = Constant.URL_BASE + "/common/saveEvaluationOK";
        final RequestParams params = new RequestParams();
        params.put("service_id", speech_id);
        params.put("type", "FA6");
        params.put("isOK", "1");
        params.put("username",AccountUtil.getUsername(activity));

        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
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

    /**
     * Only a response code of "0" changes local state, and the row is updated before the success
     * toast; anything else only shows the failure toast.
     */
    private void parseSaveZan(String result, String speech_id) {
        CommenBean bean = ShopComtParse.parseSaveZan(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode()) && bean.getCode().equals("0")) {
            updateDataZan(speech_id);
            ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_zan_success);
        } else {
            ToastUtils.getInstance().showDefineToast(activity, R.string.shop_comt_zan_fail);
        }
    }

    /**
     * Collects each image URL in list order. It is called after the in-place sort, so index i here
     * matches thumbnail slot i.
     */
    private List<String> getImageUrls(List<ShopComtDataListSunSpeechListImagesBean> images) {
        List<String> urls = new ArrayList<String>();
        for (ShopComtDataListSunSpeechListImagesBean bean : images) {
            urls.add(bean.getAttr_content());
        }
        return urls;
    }

    /**
     * Finds the first row whose speech id matches, adds one to its count and sets isOK to 1, so
     * the redraw greys the like button. If no row matches, for example because setDatas replaced
     * the list while the request was running, nothing changes.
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
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the count plus one as text: "7" gives "8", and empty or "null" gives "1". Any other
     * non-numeric text makes Integer.parseInt throw NumberFormatException.
     */
    private String addZanNum(final String okCnt) {
        // a missing count is shown as 0, so count from 0 here as well
        int value = (TextUtils.isEmpty(okCnt) || okCnt.equals("null") ? 0 : Integer.parseInt(okCnt)) + 1;
        return String.valueOf(value);
    }

}
