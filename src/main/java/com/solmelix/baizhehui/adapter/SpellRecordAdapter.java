/*
 * Shows one order record as a single list made of two kinds of rows: order members first, then
 * evaluations. setDataBean rebuilds that mixed list from a SpellRecordDataBean. Two view types
 * keep the member and comment layouts from being recycled into each other. getView places the
 * comment block's title and closing divider by looking at the types of neighbouring rows. The
 * public checks isAllPayed, isAllShoufuo and isNoneFollow read the member states of the same bean,
 * so they need setDataBean called first.
 */
package com.solmelix.baizhehui.adapter;

import android.app.Activity;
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
import com.solmelix.baizhehui.activity.TextComtsListActivity;
import com.solmelix.baizhehui.bean.BaseBean;
import com.solmelix.baizhehui.bean.SpellRecordDataBean;
import com.solmelix.baizhehui.bean.SpellRecordDataEvaluationListBean;
import com.solmelix.baizhehui.bean.SpellRecordDataOrderMemberBean;
import com.solmelix.baizhehui.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class SpellRecordAdapter extends BaseAdapter {
    /**
     * Holds SpellRecordDataOrderMemberBean and SpellRecordDataEvaluationListBean items side by
     * side; the row type is chosen by instanceof.
     */
    private List<BaseBean> datas;
    private LayoutInflater inflater;
    public Activity activity;
    private SpellRecordDataBean dataBean;
    private String orderId;

    public SpellRecordAdapter(Activity context) {
        this.activity = context;
        inflater = LayoutInflater.from(context);
        datas = new ArrayList<BaseBean>();
    }

    public void setDataBean(SpellRecordDataBean dataBean) {
        this.dataBean = dataBean;
        // The order id is later put on the more-comments button tag.
        this.orderId = dataBean.getOrder_id();
        // Clears before rebuilding so repeated calls do not duplicate rows. Members go before
        // evaluations, and the neighbour checks in getView rely on that. getEvaluations() must be
        // non-null.
        this.datas.clear();
        this.datas.addAll(dataBean.getOrderMembers());
        this.datas.addAll(dataBean.getEvaluations().getList());
        this.notifyDataSetChanged();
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
    public int getViewTypeCount() {
        //定义item布局的类型
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        BaseBean baseBean = datas.get(position);
        // Members map to 0 and evaluations to 1. Any other item falls to BaseAdapter's default of
        // 0 and would then be cast as a member.
        if (baseBean instanceof SpellRecordDataOrderMemberBean)
            return 0;
        else if (baseBean instanceof SpellRecordDataEvaluationListBean)
            return 1;
        return super.getItemViewType(position);
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // Computed once and used by both switches, so the inflate path and the bind path always
        // agree.
        int objType = getItemViewType(position);
        ViewHolder holader = null;
        switch (objType) {
            case 0:
                // Thanks to the two view types, a non-null convertView here was inflated from this
                // same layout and already carries a matching holder.
                if (v == null) {
                    holader = new ViewHolder();
                    v = inflater.inflate(R.layout.item_spell_record_list, parent, false);
                    holader.tvName = (TextView) v.findViewById(R.id.tvName);
                    holader.tvNick = (TextView) v.findViewById(R.id.tvNick);
                    holader.tvPayCnt1 = (TextView) v.findViewById(R.id.tvPayCnt1);
                    holader.tvPayCnt2 = (TextView) v.findViewById(R.id.tvPayCnt2);
                    holader.tvPhone = (TextView) v.findViewById(R.id.tvPhone);
                    holader.tvTotalPrice = (TextView) v.findViewById(R.id.tvTotalPrice);
                    holader.tvFreight = (TextView) v.findViewById(R.id.tvFreight);
                    holader.tvDate = (TextView) v.findViewById(R.id.tvDate);
                    holader.tvStatus = (TextView) v.findViewById(R.id.tvStatus);
                    holader.tvCommunityName = (TextView) v.findViewById(R.id.tvCommunityName);
                    holader.view3 = (RelativeLayout) v.findViewById(R.id.view3);
                    // Saves the height from the layout file at inflate time so a recycled row that
                    // was collapsed to 0 can be restored later.
                    holader.view3Height = holader.view3.getLayoutParams().height;
                    holader.tvBottomView = (TextView) v.findViewById(R.id.tvBottomView);
                    v.setTag(holader);
                } else
                    holader = (ViewHolder) v.getTag();
                break;
            case 1:
                if (v == null) {
                    holader = new ViewHolder();
                    v = inflater.inflate(R.layout.item_spell_record_comment, parent, false);
                    // Kept as a plain View because only its visibility is changed.
                    holader.title = v.findViewById(R.id.title);
                    holader.icon = (ImageView) v.findViewById(R.id.icon);
                    holader.tvName = (TextView) v.findViewById(R.id.name);
                    holader.tvDate = (TextView) v.findViewById(R.id.date);
                    holader.content = (TextView) v.findViewById(R.id.content);
                    holader.tvMoreComt = (TextView) v.findViewById(R.id.tvMoreComt);
                    holader.btnMoreComt = (RelativeLayout) v.findViewById(R.id.btnMoreComt);
                    holader.midLine = (ImageView) v.findViewById(R.id.midLine);
                    holader.lastLine = (LinearLayout) v.findViewById(R.id.lastLine);
                    // Both layouts have this bottom spacer, so the shared check at the end of
                    // getView works for either type.
                    holader.tvBottomView = (TextView) v.findViewById(R.id.tvBottomView);
                    v.setTag(holader);
                } else
                    holader = (ViewHolder) v.getTag();
                break;
        }

        //填充item布局内容
        BaseBean baseBean = datas.get(position);
        switch (objType) {
            case 0:
                SpellRecordDataOrderMemberBean data0 = (SpellRecordDataOrderMemberBean) baseBean;
                holader.tvName.setText(data0.getUsername());

                // An OWNER value of "1" shows the nick badge; null or any other value hides it.
                if (!TextUtils.isEmpty(data0.getOWNER()) && data0.getOWNER().equals("1"))
                    holader.tvNick.setVisibility(View.VISIBLE);
                else
                    holader.tvNick.setVisibility(View.GONE);

                // Both pay-count views get the same text; the phone branch below decides which one
                // is visible.
                holader.tvPayCnt1.setText(String.format(activity.getString(R.string.spell_record_pay_cnt_format), data0.getAmount()));
                holader.tvPayCnt2.setText(String.format(activity.getString(R.string.spell_record_pay_cnt_format), data0.getAmount()));

                holader.tvDate.setText(data0.getCreate_time());
                holader.tvStatus.setText(data0.getMember_state_name());
                holader.tvCommunityName.setText(data0.getCommunity_name());

                String final_price = data0.getFinal_price();
                String fare_fee = data0.getFare_fee();
                // The price block collapses only when both values are empty. For example,
                // final_price "12" with an empty fare_fee keeps it at the saved height and fills
                // both texts.
                if (TextUtils.isEmpty(fare_fee) && TextUtils.isEmpty(final_price)) {
                    // 不显示 final_price 和 fare_fee
                    holader.view3.getLayoutParams().height = 0;
                } else {
                    // 显示 final_price 和 fare_fee
                    holader.view3.getLayoutParams().height = holader.view3Height;
                    holader.tvTotalPrice.setText(String.format(activity.getString(R.string.spell_record_totalprice_format), final_price));
                    holader.tvFreight.setText(String.format(activity.getString(R.string.spell_record_freight_format), fare_fee));
                }
                String phone = data0.getPhone();
                // With no phone, the second pay-count view stands in for the phone line; with a
                // phone, the first one shows beside the masked number.
                if (TextUtils.isEmpty(phone)) {
                    // 隐藏手机号，显示 展赠购买 信息
                    holader.tvPayCnt1.setVisibility(View.GONE);
                    holader.tvPayCnt2.setVisibility(View.VISIBLE);
                    holader.tvPhone.setVisibility(View.GONE);
                } else {
                    //显示手机号，隐藏 展赠购买 信息
                    holader.tvPayCnt1.setVisibility(View.VISIBLE);
                    holader.tvPayCnt2.setVisibility(View.GONE);
                    holader.tvPhone.setVisibility(View.VISIBLE);
                    // The number is masked by ResourceUtils.hideMobileNumber before formatting.
                    holader.tvPhone.setText(String.format(activity.getString(R.string.spell_record_phone_format), ResourceUtils.hideMobileNumber(data0.getPhone())));
                }
                break;
            case 1:
                SpellRecordDataEvaluationListBean data1 = (SpellRecordDataEvaluationListBean) baseBean;
                // The title marks the first comment of the block, meaning the first row overall or
                // a comment after a member. With 3 members and 2 comments, position 3 shows it and
                // position 4 hides it.
                if (position == 0) {
                    holader.title.setVisibility(View.VISIBLE);
                } else {
                    BaseBean objPer = datas.get(position - 1);
                    if (!(objPer instanceof SpellRecordDataEvaluationListBean))
                        holader.title.setVisibility(View.VISIBLE);
                    else
                        holader.title.setVisibility(View.GONE);
                }

                // Reset on every bind because recycled comment rows may still show the button.
                holader.btnMoreComt.setVisibility(View.GONE);
                // The closing block appears on the very last row of the list, or below.
                if (position == datas.size() - 1) {
                    holader.midLine.setVisibility(View.GONE);
                    holader.lastLine.setVisibility(View.VISIBLE);
                    // 最后一条
                    if (isHasMoreComt()) {
                        holader.tvMoreComt.setText(String.format(activity.getString(R.string.near_store_more_comment), dataBean.getEvaluations().getTotalRow()));
                        holader.btnMoreComt.setVisibility(View.VISIBLE);
                    }
                } else {
                    // It also appears when the next row is not a comment, so it ends the comment
                    // block wherever that block stops.
                    BaseBean objNext = datas.get(position + 1);
                    if (!(objNext instanceof SpellRecordDataEvaluationListBean)) {
                        holader.midLine.setVisibility(View.GONE);
                        holader.lastLine.setVisibility(View.VISIBLE);
                        // 最后一条
                        if (isHasMoreComt()) {
                            holader.tvMoreComt.setText(String.format(activity.getString(R.string.near_store_more_comment), dataBean.getEvaluations().getTotalRow()));
                            holader.btnMoreComt.setVisibility(View.VISIBLE);
                        }
                    } else {
                        holader.midLine.setVisibility(View.VISIBLE);
                        holader.lastLine.setVisibility(View.GONE);
                    }
                }

                // The tag carries the order id, and onClick reads it back through v.getTag().
                holader.btnMoreComt.setTag(orderId);
                holader.btnMoreComt.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the comment list with a fixed type code and the order id; a null
                        // order id would throw here.
                        activity.startActivity(TextComtsListActivity.createIntent(activity, "FA8", v.getTag().toString()));
                    }
                });

                String userName = data1.getUsername();
                // Falls back to the localized no-login name when the user name is empty.
                if (TextUtils.isEmpty(userName))
                    userName = activity.getString(R.string.no_login_username);
                holader.tvName.setText(userName);
                holader.tvDate.setText(data1.getCreate_time());
                holader.content.setText(data1.getApp_data1());
                break;
        }
        // The bottom spacer shows only under the final row, whichever type it is.
        if (position == datas.size() - 1)
            holader.tvBottomView.setVisibility(View.VISIBLE);
        else
            holader.tvBottomView.setVisibility(View.GONE);
        return v;
    }

    static class ViewHolder {
        ImageView icon, midLine;
        TextView tvName, tvNick, tvPayCnt1, tvPayCnt2;
        TextView tvPhone, tvTotalPrice, tvFreight, tvDate, tvStatus, tvCommunityName, tvBottomView;
        RelativeLayout view3, btnMoreComt;
        int view3Height;
        TextView tvMoreComt, content;
        View title;
        LinearLayout lastLine;
    }

    /**
     * Returns false at the first member whose state is below 20. An owner ("1") is held to that
     * bar only when its amount is above 0 and its goods class is "FZ0". An empty member list
     * returns true.
     */
    public boolean isAllPayed() {
        List<SpellRecordDataOrderMemberBean> list = dataBean.getOrderMembers();
        for (SpellRecordDataOrderMemberBean spellRecordDataOrderMemberBean : list) {
            // Parses the state as a float, so "20.0" and "20" compare the same; null or
            // non-numeric text throws.
            Float member_state_id = Float.parseFloat(spellRecordDataOrderMemberBean.getMember_state_id());
            if (spellRecordDataOrderMemberBean.getOWNER().equals("1")) {
                // 团长只有在超级卖霸时才需要已支付
                if (Integer.parseInt(spellRecordDataOrderMemberBean.getAmount()) > 0 && spellRecordDataOrderMemberBean.getGoods_class().equals("FZ0")) {
                    // For example, an owner with amount "2", class "FZ0" and state "10" fails the
                    // check.
                    if (member_state_id.floatValue() < 20) {
                        return false;
                    }
                }
            } else {
                // Every non-owner must reach 20 no matter its amount or class.
                if (member_state_id.floatValue() < 20) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * True only when every member's state is at least 70, for owners as well as others. An empty
     * list returns true, and an unparsable state throws.
     */
    public boolean isAllShoufuo() {
        List<SpellRecordDataOrderMemberBean> list = dataBean.getOrderMembers();
        for (SpellRecordDataOrderMemberBean spellRecordDataOrderMemberBean : list) {
            Float member_state_id = Float.parseFloat(spellRecordDataOrderMemberBean.getMember_state_id());
            if (member_state_id < 70) {
                return false;
            }
        }
        return true;
    }

    /**
     * Reads the evaluations' total and is true only above 20, so "21" shows the button and "20"
     * does not. Empty gives false, and non-numeric text throws NumberFormatException.
     */
    private boolean isHasMoreComt() {
        boolean flag = false;
        if (dataBean != null) {
            String totalRow = dataBean.getEvaluations().getTotalRow();
            if (!TextUtils.isEmpty(totalRow) && Integer.parseInt(totalRow) > 20)
                flag = true;
        }
        return flag;
    }

    public boolean isNoneFollow() {
        // True when the member list is null or empty, meaning no member rows were built.
        return dataBean.getOrderMembers() == null || dataBean.getOrderMembers().size() <= 0;
    }

}
