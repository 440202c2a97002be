/*
 * Binds product comments (ProDetailCommentDataListBean) into a list for SpellProDetailActivity.
 * Each row shows user name, date and text. Only the first row shows the section title, and only
 * the last row shows the closing block. That block can also hold a "more comments" button, driven
 * by the total count in the ProDetailCommentDataBean from setDataBean. The button carries the
 * goods id from setGoodId and opens TextComtsListActivity, so both setters should run before rows
 * render.
 */
package com.solmelix.baizhehui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.SpellProDetailActivity;
import com.solmelix.baizhehui.activity.TextComtsListActivity;
import com.solmelix.baizhehui.bean.ProDetailCommentDataBean;
import com.solmelix.baizhehui.bean.ProDetailCommentDataListBean;

import java.util.ArrayList;
import java.util.List;

public class SpellProDetailAdapter extends BaseAdapter {

    private List<ProDetailCommentDataListBean> datas;
    private LayoutInflater inflater;
    private SpellProDetailActivity activity;
    private ProDetailCommentDataBean dataBean;
    private String goodId;

    public SpellProDetailAdapter(SpellProDetailActivity context) {
        this.activity = context;
        inflater = LayoutInflater.from(context);
        datas = new ArrayList<ProDetailCommentDataListBean>();
    }

    public void setDatas(List<ProDetailCommentDataListBean> datas) {
        // Stores the reference as given; callers must pass a non-null list, because getCount calls
        // size() on it.
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    public void setDataBean(ProDetailCommentDataBean dataBean) {
        // Only the total row count is read from this bean; while it is null the more-comments
        // button never appears.
        this.dataBean = dataBean;
    }

    public void setGoodId(String goodId) {
        // Read at click time through the button tag, so the click needs a non-null id.
        this.goodId = goodId;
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
    public View getView(int position, View v, ViewGroup parent) {
        ViewHolder holader = null;
        if (v == null) {
            holader = new ViewHolder();
            v = inflater.inflate(R.layout.item_pro_detail_comment, parent,
                    false);
            holader.title = (RelativeLayout) v.findViewById(R.id.title);
            holader.icon = (ImageView) v.findViewById(R.id.icon);
            holader.tvName = (TextView) v.findViewById(R.id.name);
            holader.tvDate = (TextView) v.findViewById(R.id.date);
            holader.content = (TextView) v.findViewById(R.id.content);
            holader.tvMoreComt = (TextView) v.findViewById(R.id.tvMoreComt);
            holader.btnMoreComt = (RelativeLayout) v.findViewById(R.id.btnMoreComt);
            holader.midLine = (ImageView) v.findViewById(R.id.midLine);
            holader.lastLine = (LinearLayout) v.findViewById(R.id.lastLine);
            v.setTag(holader);
        } else {
            holader = (ViewHolder) v.getTag();
        }
        ProDetailCommentDataListBean data = datas.get(position);
        // The section title appears only above the first comment, and the else branch hides it on
        // recycled rows.
        if (position == 0)
            holader.title.setVisibility(View.VISIBLE);
        else
            holader.title.setVisibility(View.GONE);

        // Reset first on every bind, since a recycled view may still have the button visible from
        // an earlier last row.
        holader.btnMoreComt.setVisibility(View.GONE);
        // The last row swaps the middle divider for the closing block. For five comments, only
        // position 4 takes this branch.
        if (position == datas.size() - 1) {
            holader.midLine.setVisibility(View.GONE);
            holader.lastLine.setVisibility(View.VISIBLE);
            // 最后一条
            if (isHasMoreComt()) {
                // The count shown is the server's total, not the number of rows loaded.
                holader.tvMoreComt.setText(String.format(activity.getString(R.string.near_store_more_comment), dataBean.getTotalRow()));
                holader.btnMoreComt.setVisibility(View.VISIBLE);
            }
        } else {
            holader.midLine.setVisibility(View.VISIBLE);
            holader.lastLine.setVisibility(View.GONE);
        }

        // The goods id travels on the view tag and is read back in onClick. A new listener is
        // attached on every bind, replacing the old one.
        holader.btnMoreComt.setTag(goodId);
        holader.btnMoreComt.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passes a fixed type code and the tagged id to the intent factory; a null tag
                // would throw here.
                activity.startActivity(TextComtsListActivity.createIntent(activity, "FAA", v.getTag().toString()));
            }
        });

        String userName = data.getUsername();
        // Comments with an empty user name show the localized no-login placeholder instead.
        if (TextUtils.isEmpty(userName))
            userName = activity.getString(R.string.no_login_username);
        holader.tvName.setText(userName);
        holader.tvDate.setText(data.getCreate_time());
        holader.content.setText(data.getApp_data1());

        return v;
    }

    static class ViewHolder {
        ImageView icon, midLine;
        TextView tvName, tvDate, content, tvMoreComt;
        RelativeLayout btnMoreComt, title;
        LinearLayout lastLine;
    }

    /**
     * True only when the total exceeds 20. For example, "21" gives true, while "20", null or empty
     * give false. A non-numeric total throws NumberFormatException from parseInt.
     */
    private boolean isHasMoreComt() {
        boolean flag = false;
        if (dataBean != null) {
            String totalRow = dataBean.getTotalRow();
            if (!TextUtils.isEmpty(totalRow) && Integer.parseInt(totalRow) > 20)
                flag = true;
        }
        return flag;
    }

}
