/*
 * Shows the detail page of one good, whose id comes from the launching Intent. The page has a list
 * header with the good's image, prices, flags and action buttons, and a ListView below it with
 * store branches, evaluations and similar goods. Loading is chained: a successful detail reply
 * starts the branch request; the branch parse starts the comment request; the first comment parse
 * starts the similar-goods request. So the shared datas list fills in the order branches,
 * comments, similar goods. The like-state and branch-filter requests run in parallel from
 * onCreate. Later reloads rebuild datas from the cached beans in that same order.
 */
package com.solmelix.baizhehui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solmelix.baizhehui.BaseActivity;
import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.adapter.ProDetailAdapter;
import com.solmelix.baizhehui.bean.BaseBean;
import com.solmelix.baizhehui.bean.CommenBean;
import com.solmelix.baizhehui.bean.EvaluationOKBean;
import com.solmelix.baizhehui.bean.MarketBranchConditionBean;
import com.solmelix.baizhehui.bean.ProDetailBean;
import com.solmelix.baizhehui.bean.ProDetailCommentBean;
import com.solmelix.baizhehui.bean.ProDetailDataBean;
import com.solmelix.baizhehui.bean.ProDetailLikeBean;
import com.solmelix.baizhehui.bean.ProDetailMarketBean;
import com.solmelix.baizhehui.logic.ProDetailParse;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.popup.ProDetailMenuPopup;
import com.solmelix.baizhehui.popup.SharePopup;
import com.solmelix.baizhehui.utils.AccountUtil;
import com.solmelix.baizhehui.utils.Constant;
import com.solmelix.baizhehui.utils.DialogUtils;
import com.solmelix.baizhehui.utils.HttpUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * A single onClick handles both title-bar icons and the four header buttons by comparing view ids,
 * so any new clickable view must be registered in initAction and given a branch there.
 */
public class ProDetailActivity extends BaseActivity  implements View.OnClickListener {

    private ImageView back, category;
    private TextView tvTitle;

    private ListView lvDetail;
    private ProDetailAdapter adapter;

    /**
     * Filled by parseMarketBranchCondition and read when the category icon is tapped; that icon is
     * only made visible after this holds a reply with code "0".
     */
    private MarketBranchConditionBean conditionBean;

    /**
     * The last successful reply from each request is kept here so that reloads can rebuild datas
     * without asking for the other sections again.
     */
    private ProDetailDataBean detailBean;
    private ProDetailMarketBean marketBean;
    private ProDetailCommentBean commentBean;
    private ProDetailLikeBean likeBean;

    /**
     * Read from the "goodId" extra and sent as good_id or service_id in every request; an empty
     * value makes onCreate finish at once.
     */
    private String goodId;

    /**
     * One list instance handed to the adapter on every setDatas call; entries are kept in block
     * order: branches, then comments, then similar goods.
     */
    private List<BaseBean> datas = new ArrayList<BaseBean>();
    /**
     * headContainer is attached to the list empty at setup; head, which holds all the header
     * views, is added into it only after a detail reply succeeds.
     */
    private LinearLayout head, headContainer;
    private ImageView bigImage;
    private TextView tvProName, tvSurprise, tvMember, tvDiscount, tvPrice, tvDate, tvLowPrice, tvZan, tvFav;
    private LinearLayout btnZan, btnComt, btnFav, btnShare;

    private EvaluationOKBean okBean;
    /**
     * These flags decide which request a tap sends; they change only after the server answers with
     * code "0", or when a like-state reply refreshes them.
     */
    private boolean isFav = false, isZan = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            goodId = intent.getStringExtra("goodId");
        }

        // Without a good id none of the requests can be built, so the screen closes without
        // loading a layout.
        if (TextUtils.isEmpty(goodId)) {
            finish();
        } else {
            setContentView(R.layout.activity_pro_detail);
            initView();
            initListHead();
            initData();
            initAction();

            // Only requestProDetail opens the progress dialog; the other two start at the same
            // time and only close it when they finish.
            requestProDetail();
            requestEvaluationOK();//赞信息
            requestMarketBranchCondition();
        }

    }

    private void initView() {
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        lvDetail = (ListView) findViewById(R.id.lvDetail);

        back = (ImageView) findViewById(R.id.back);
        category = (ImageView) findViewById(R.id.category);
    }

    private void initData() {
        adapter = new ProDetailAdapter(this);
        lvDetail.setAdapter(adapter);
    }

    /**
     * Both layouts are inflated with a null parent. The header views are looked up inside head,
     * not the activity, because head is not attached to any window yet.
     */
    private void initListHead() {
        LayoutInflater inflater = getLayoutInflater();
        headContainer = (LinearLayout) inflater.inflate(R.layout.head_base, null);

        head = (LinearLayout) inflater.inflate(R.layout.head_pro_detail_ad, null);

        bigImage = (ImageView) head.findViewById(R.id.bigImage);
        tvProName = (TextView) head.findViewById(R.id.tvName);
        tvSurprise = (TextView) head.findViewById(R.id.tvSurprise);
        tvMember = (TextView) head.findViewById(R.id.tvMember);
        tvDiscount = (TextView) head.findViewById(R.id.tvDiscount);
        tvPrice = (TextView) head.findViewById(R.id.tvPrice);
        tvDate = (TextView) head.findViewById(R.id.tvDate);
        tvLowPrice = (TextView) head.findViewById(R.id.tvLowPrice);
        tvZan = (TextView) head.findViewById(R.id.tvZan);
        tvFav = (TextView) head.findViewById(R.id.tvFav);

        btnZan = (LinearLayout) head.findViewById(R.id.btnZan);
        btnComt = (LinearLayout) head.findViewById(R.id.btnComment);
        btnFav = (LinearLayout) head.findViewById(R.id.btnFav);
        btnShare = (LinearLayout) head.findViewById(R.id.btnShare);

        // Passing false as isSelectable stops the header from reacting as a list item; it also
        // shifts adapter positions by one in list callbacks.
        lvDetail.addHeaderView(headContainer, null, false);
    }

    private void initAction() {
        back.setOnClickListener(this);
        category.setOnClickListener(this);
        btnZan.setOnClickListener(this);
        btnComt.setOnClickListener(this);
        btnFav.setOnClickListener(this);
        btnShare.setOnClickListener(this);
    }

    /**
     * The progress dialog opened here is not closed on success; it is closed by a later callback
     * in the chain, such as the comment or similar-goods reply, or by a failure.
     */
    private void requestProDetail() {
        DialogUtils.getInstance().showProgressDialog(this);
        String url = Constant.URL_BASE + "/good/getGoodDetail";
        RequestParams params = new RequestParams();
        params.put("good_id", goodId);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    // new String(byte[]) decodes the body with the platform default charset.
                    String result = new String(arg2);
                    parseProDetail(result);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /**
     * Success means a non-null bean whose code is exactly "0". The branch request is started
     * before the header is filled, so it runs while the views are being set.
     */
    private void parseProDetail(String result) {
        ProDetailBean bean = ProDetailParse.parseProDetail(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode())
                && bean.getCode().equals("0")) {
            //获取门店列表
            requestMarkets();

            detailBean = bean.getData();
            ProDetailDataBean data = bean.getData();
            // The image URL is URL_IMAGE followed by the large-image path from the reply.
            ImageLoader.getInstance().displayImage(Constant.URL_IMAGE + data.getLargeImage(), bigImage, ImageManager.options2);
            tvTitle.setText(detailBean.getMarketName());
            tvProName.setText(data.getGoodName());
            String surprise = data.getSurprise();
            // Only the exact string "1" shows the tag; null, empty or any other value hides it.
            // The member tag below follows the same rule.
            if (!TextUtils.isEmpty(surprise) && surprise.equals("1")) {
                tvSurprise.setVisibility(View.VISIBLE);
            } else {
                tvSurprise.setVisibility(View.GONE);
            }
            String member = data.getMemberPrice();
            if (!TextUtils.isEmpty(member) && member.equals("1")) {
                tvMember.setVisibility(View.VISIBLE);
            } else {
                tvMember.setVisibility(View.GONE);
            }

            String discount = data.getDiscount();
            // The discount view is only ever made visible here, so an empty discount leaves it at
            // its layout default.
            if (!TextUtils.isEmpty(discount)) {
                tvDiscount.setText(data.getDiscount());
                tvDiscount.setVisibility(View.VISIBLE);
            }
            tvPrice.setText(data.getPrice());

            String effDate = data.getEffDate();
            String expDate = data.getExpDate();
            // Both dates go into the date format string, but only effDate is checked; an empty
            // effDate leaves the text unchanged.
            if (!TextUtils.isEmpty(effDate)) {
                tvDate.setText(String.format(this.getString(R.string.pro_detail_key_date), effDate, expDate));
            }

            String historyPrice = data.getHistoryPrice();
            if(!TextUtils.isEmpty(historyPrice)){
                tvLowPrice.setText(historyPrice);
            }

            String isFavorite = data.getIsFavorite();
            // Only the exact lowercase string "true" counts as favourited; any other value resets
            // isFav to false and shows the plain label.
            if (!TextUtils.isEmpty(isFavorite) && isFavorite.equals("true")) {
                isFav = true;
                tvFav.setText(R.string.pro_detail_key_faved);
            } else {
                isFav = false;
                tvFav.setText(R.string.pro_detail_key_fav);
            }

            // The child-count check keeps head from being added twice if a detail reply is parsed
            // more than once.
            if (headContainer.getChildCount() == 0)
                headContainer.addView(head);
        }
    }

    /**
     * Sends the same parameters to the same endpoint as updateMarketsByNear, but its reply goes to
     * parseMarkets, which appends rather than replaces and then continues the loading chain.
     */
    private void requestMarkets() {
        String url = Constant.URL_BASE + "/good/getMarketBranchByNearby";
        RequestParams params = new RequestParams();
        params.put("good_id", goodId);
        params.put("longtitude", AccountUtil.getLongtitude(this));
        params.put("latitude", AccountUtil.getLatitude(this));
        params.put("parent_region_id", AccountUtil.getCRegionId(this));
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseMarkets(result);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /**
     * Appends the branches to datas on the first load. The comment request below runs whether or
     * not this reply succeeded, so a failed branch reply still lets the rest of the page load.
     */
    private void parseMarkets(String result) {
        marketBean = ProDetailParse.parseProDetailMarkets(result);
        if (marketBean != null && !TextUtils.isEmpty(marketBean.getCode())
                && marketBean.getCode().equals("0")) {
            datas.addAll(marketBean.getData());
            adapter.setDatas(datas);
        }

        //获取评论
        requestComments(false);
    }

    /**
     * Always asks for page 1 of type "FA1" evaluations for this good. isComtReload is false on the
     * first load, so results are appended and the chain continues; it is true after returning from
     * the comment screen, so the list is rebuilt instead.
     */
    private void requestComments(final boolean isComtReload) {
        String url = Constant.URL_BASE + "/common/getEvaluation";
        RequestParams params = new RequestParams();
        params.put("type", "FA1");
        params.put("service_id", goodId);
        params.put("pageNumber", 1);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseComments(result, isComtReload);
                }
                // The dialog is closed on success even if the body was null.
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    private void parseComments(String result, boolean isComtReload) {
        commentBean = ProDetailParse.parseProDetailComments(result);
        if (commentBean != null && !TextUtils.isEmpty(commentBean.getCode())
                && commentBean.getCode().equals("0")) {
            if (!isComtReload) {
                // On the first load the comments are appended after the branch entries that
                // parseMarkets already added.
                datas.addAll(commentBean.getData().getList());
            } else {
                // A plain append here would duplicate entries, so the list is cleared and rebuilt
                // from the cached beans. For example, 3 branches, 2 comments and 4 similar goods
                // give 9 rows; after one new comment the rebuild gives 3 + 3 + 4 = 10.
                datas.clear();
                if (marketBean != null && marketBean.getData() != null)
                    datas.addAll(marketBean.getData());
                if (commentBean != null && commentBean.getData() != null && commentBean.getData().getList() != null)
                    datas.addAll(commentBean.getData().getList());
                if (likeBean != null && likeBean.getData() != null)
                    datas.addAll(likeBean.getData());
            }
            // The adapter receives the good id and the whole comment data bean on every successful
            // parse, not just the list.
            adapter.setGoodId(goodId);
            adapter.setDataBean(commentBean.getData());
            adapter.setDatas(datas);
        }

        // The similar-goods request is made only during the first load, even if the comment reply
        // failed, so a comment reload never fetches similar goods again.
        if (!isComtReload) {
            //获取相似商品
            requestLikes();
        }
    }

    private void requestLikes() {
        String url = Constant.URL_BASE + "/good/getAlikeGood";
        RequestParams params = new RequestParams();
        params.put("good_id", goodId);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseLikes(result);
                }
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /**
     * Similar goods are appended last, after branches and comments, matching the block order that
     * the rebuilding methods use.
     */
    private void parseLikes(String result) {
        likeBean = ProDetailParse.parseProDetailLikes(result);
        if (likeBean != null && !TextUtils.isEmpty(likeBean.getCode())
                && likeBean.getCode().equals("0")) {
            datas.addAll(likeBean.getData());
            adapter.setDatas(datas);
        }
    }

    /**
     * Fetches this good's like state and like count. It is called once from onCreate and again
     * after each successful saveZan, so the label always comes from the server.
     */
    private void requestEvaluationOK() {
        String url = Constant.URL_BASE + "/common/getEvaluationOK";
        RequestParams params = new RequestParams();
        params.put("type", "FA1");
        params.put("service_id", goodId);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseEvaluationOK(result);
                }
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    private void parseEvaluationOK(String result) {
        okBean = ProDetailParse.parseEvaluationOK(result);
        if (okBean != null && !TextUtils.isEmpty(okBean.getCode())
                && okBean.getCode().equals("0")) {
            refreshZanBtn();
        }
    }

    /**
     * Builds an intent carrying the id under the same "goodId" key that onCreate reads; callers
     * that build the intent themselves must use that exact key.
     */
    public static Intent createIntent(Context c, String goodId) {
        Intent intent = new Intent();
        intent.setClass(c, ProDetailActivity.class);
        intent.putExtra("goodId", goodId);
        return intent;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.category) {
            new ProDetailMenuPopup(this, conditionBean.getData()).show(category);

        } else if (v.getId() == R.id.back) {
            finish();

        } else if (v.getId() == R.id.btnFav) {
            // The current isFav decides between remove and add. The flag and label change only
            // after a code "0" reply, so a failed call leaves both as they were.
            if (isFav) {
                delFav();
            } else {
                addFav();
            }

        } else if (v.getId() == R.id.btnZan) {
            // Sends isOK "0" to withdraw a like and "1" to add one, based on the last known state.
            if (isZan) {
                saveZan("0");
            } else {
                saveZan("1");
            }
        } else if (v.getId() == R.id.btnComment) {
            // Request code 10002 is the one onActivityResult checks to reload the comments after a
            // successful return.
            startActivityForResult(ProComtActivity.createIntent(this, goodId, "FA1"), 10002);

        } else if (v.getId() == R.id.btnShare) {
            // The share popup receives detailBean, which is only set after a successful detail
            // reply, and is anchored to the base_view view.
            new SharePopup(this, detailBean).show(findViewById(R.id.base_view));
        }
    }

    private void addFav() {
        String url = Constant.URL_BASE + "/favorite/addFavorite";
        RequestParams params = new RequestParams();
        params.put("good_id", goodId);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseAddFav(result);
                }
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /**
     * A code "0" reply marks the good as favourited and switches the button to its favourited
     * label.
     */
    private void parseAddFav(String result) {
        CommenBean addFavBean = ProDetailParse.parseAddFav(result);
        if (addFavBean != null && !TextUtils.isEmpty(addFavBean.getCode())
                && addFavBean.getCode().equals("0")) {
            isFav = true;
            tvFav.setText(R.string.pro_detail_key_faved);
        }
    }

    private void delFav() {
        String url = Constant.URL_BASE + "/favorite/removeFavorite";
        RequestParams params = new RequestParams();
        params.put("good_id", goodId);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseDelFav(result);
                }
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /**
     * Reads the remove reply with the same parser as the add reply, because only the code is
     * checked.
     */
    private void parseDelFav(String result) {
        CommenBean addFavBean = ProDetailParse.parseAddFav(result);
        if (addFavBean != null && !TextUtils.isEmpty(addFavBean.getCode())
                && addFavBean.getCode().equals("0")) {
            isFav = false;
            tvFav.setText(R.string.pro_detail_key_fav);
        }
    }

    private void saveZan(String isOK) {
        String url = Constant.URL_BASE + "/common/saveEvaluationOK";
        RequestParams params = new RequestParams();
        params.put("service_id", goodId);
        params.put("isOK", isOK);
        params.put("type", "FA1");
        params.put("username", AccountUtil.getUsername(this));
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseSaveZan(result);
                }
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /**
     * On success the like state is requested again and isZan is flipped right away. When the new
     * reply arrives, refreshZanBtn sets isZan to the server's value anyway.
     */
    private void parseSaveZan(String result) {
        CommenBean addFavBean = ProDetailParse.parseAddFav(result);
        if (addFavBean != null && !TextUtils.isEmpty(addFavBean.getCode())
                && addFavBean.getCode().equals("0")) {
            requestEvaluationOK();
            isZan = !isZan;
        }
    }

    /**
     * Only isOK equal to "1" counts as liked. An empty count shows as "0". For example, isOK "1"
     * with an empty okCount formats the liked label with "0".
     */
    private void refreshZanBtn() {
        if (okBean != null) {
            String isOK = okBean.getIsOK();
            String okCount = okBean.getOkCount();
            if (!TextUtils.isEmpty(isOK) && isOK.equals("1")) {
                isZan = true;
                isOK = getString(R.string.pro_detail_key_zaned);

            } else {
                isZan = false;
                isOK = getString(R.string.pro_detail_key_zan);
            }
            if (TextUtils.isEmpty(okCount))
                okCount = "0";
            tvZan.setText(String.format(getString(R.string.pro_detail_key_zan_format), isOK, okCount));
        }
    }

    /**
     * Decides whether the category icon is shown: a failed request or a code other than "0" hides
     * it, and only a code "0" reply shows it.
     */
    private void requestMarketBranchCondition() {
        String url = Constant.URL_BASE + "/good/getMarketBranchCondition";
        RequestParams params = new RequestParams();
        params.put("parent_region_id", AccountUtil.getCRegionId(this));
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseMarketBranchCondition(result);
                }
                DialogUtils.getInstance().closeProgressDialog();
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                category.setVisibility(View.GONE);
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    private void parseMarketBranchCondition(String result) {
        conditionBean = ProDetailParse.parseMarketBranchCondition(result);
        if (conditionBean != null && !TextUtils.isEmpty(conditionBean.getCode())
                && conditionBean.getCode().equals("0")) {
            category.setVisibility(View.VISIBLE);
        } else {
            category.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == 10002) {
                //评论回复成功重新加载评论列表
                requestComments(true);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * Public so code outside this class can ask for nearby branches again. It opens no progress
     * dialog, but a failure still closes any dialog that is showing.
     */
    public void updateMarketsByNear() {
        String url = Constant.URL_BASE + "/good/getMarketBranchByNearby";
        RequestParams params = new RequestParams();
        params.put("good_id", goodId);
        params.put("longtitude", AccountUtil.getLongtitude(this));
        params.put("latitude", AccountUtil.getLatitude(this));
        params.put("parent_region_id", AccountUtil.getCRegionId(this));
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseMarketsByNear(result);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /**
     * Replaces only the branch block. datas is cleared and rebuilt from the new branches plus the
     * cached comments and similar goods, so the block order stays the same.
     */
    private void parseMarketsByNear(String result) {
        ProDetailMarketBean bean = ProDetailParse.parseProDetailMarkets(result);
        // On a code other than "0" the visible list and marketBean are left as they were.
        if (bean != null && !TextUtils.isEmpty(bean.getCode())
                && bean.getCode().equals("0")) {
            marketBean = bean;
            datas.clear();
            if (marketBean != null && marketBean.getData() != null)
                datas.addAll(marketBean.getData());
            if (commentBean != null && commentBean.getData() != null && commentBean.getData().getList() != null)
                datas.addAll(commentBean.getData().getList());
            if (likeBean != null && likeBean.getData() != null)
                datas.addAll(likeBean.getData());
            adapter.setDatas(datas);
        }
    }

    /**
     * Uses the region endpoint and adds region_id to the same position and parent-region
     * parameters; the reply is handled like the nearby one.
     */
    public void updateMarketsByRegion(String region_id) {
        String url = Constant.URL_BASE + "/good/getMarketBranchByRegion";
        RequestParams params = new RequestParams();
        params.put("good_id", goodId);
        params.put("longtitude", AccountUtil.getLongtitude(this));
        params.put("latitude", AccountUtil.getLatitude(this));
        params.put("parent_region_id", AccountUtil.getCRegionId(this));
        params.put("region_id", region_id);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseMarketsByRegion(result);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /**
     * A successful reply replaces marketBean and rebuilds datas from branches, comments and
     * similar goods; any other reply leaves the visible list unchanged.
     */
    private void parseMarketsByRegion(String result) {
        ProDetailMarketBean bean = ProDetailParse.parseProDetailMarkets(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode())
                && bean.getCode().equals("0")) {
            marketBean = bean;
            datas.clear();
            if (marketBean != null && marketBean.getData() != null)
                datas.addAll(marketBean.getData());
            if (commentBean != null && commentBean.getData() != null && commentBean.getData().getList() != null)
                datas.addAll(commentBean.getData().getList());
            if (likeBean != null && likeBean.getData() != null)
                datas.addAll(likeBean.getData());
            adapter.setDatas(datas);
        }
    }

    /**
     * Uses the distance endpoint and adds distance to the usual position and parent-region
     * parameters.
     */
    public void updateMarketsByDistance(String distance) {
        String url = Constant.URL_BASE + "/good/getMarketBranchByDistance";
        RequestParams params = new RequestParams();
        params.put("good_id", goodId);
        params.put("longtitude", AccountUtil.getLongtitude(this));
        params.put("latitude", AccountUtil.getLatitude(this));
        params.put("parent_region_id", AccountUtil.getCRegionId(this));
        params.put("distance", distance);
        HttpUtils.post(url, params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
                if (arg2 != null) {
                    String result = new String(arg2);
                    parseMarketsByDistance(result);
                }
            }

            @Override
            public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
                DialogUtils.getInstance().closeProgressDialog();
            }
        });
    }

    /**
     * Same rebuild as the other update paths: new branches first, then the cached comments and
     * similar goods, all passed to the adapter in one setDatas call.
     */
    private void parseMarketsByDistance(String result) {
        ProDetailMarketBean bean = ProDetailParse.parseProDetailMarkets(result);
        if (bean != null && !TextUtils.isEmpty(bean.getCode())
                && bean.getCode().equals("0")) {
            marketBean = bean;
            datas.clear();
            if (marketBean != null && marketBean.getData() != null)
                datas.addAll(marketBean.getData());
            if (commentBean != null && commentBean.getData() != null && commentBean.getData().getList() != null)
                datas.addAll(commentBean.getData().getList());
            if (likeBean != null && likeBean.getData() != null)
                datas.addAll(likeBean.getData());
            adapter.setDatas(datas);
        }
    }
}
