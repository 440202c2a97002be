/*
 * Shows a list of shop markets, each row with the market's name and logo and exactly five of its
 * goods: image, name, price, and a badge shown when the good's surprise count is above zero. The
 * caller passes the list view and a progress view, and hands over data through setDatas. setDatas
 * keeps only markets with at least five goods, shows the list and hides the progress view. getView
 * relies on that filter, because it reads goods 0 to 4 of each market without checking. Tapping a
 * good opens its detail screen; tapping the market header opens the market's product screen.
 */
package com.solmelix.baizhehui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ProDetailActivity;
import com.solmelix.baizhehui.activity.ProductsActivity;
import com.solmelix.baizhehui.bean.ShopMarketDataBean;
import com.solmelix.baizhehui.bean.ShopMarketDataSurpBean;
import com.solmelix.baizhehui.picker.ImageManager;
import com.solmelix.baizhehui.refresh.PullToRefreshListView;
import com.solmelix.baizhehui.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShopAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * Only markets that passed the five-goods filter in setDatas, so every entry has indices 0 to
     * 4 in getSurp().
     */
    private List<ShopMarketDataBean> datas;
    private Context context;
    /**
     * The list and the progress view are held only so that setDatas can show the list and hide the
     * progress view once data arrives.
     */
    private PullToRefreshListView lvShop;
    private LinearLayout progress_view;

    /**
     * 构造方法
     *
     * @param context
     */
    public ShopAdapter(Context context, PullToRefreshListView lvShop, LinearLayout progress_view) {
        this.context = context;
        this.lvShop = lvShop;
        this.progress_view = progress_view;
        inflater = LayoutInflater.from(context);
        // Starts empty, so getCount returns 0 until setDatas is called.
        datas = new ArrayList<ShopMarketDataBean>();
    }

    /**
     * Replaces the whole content rather than appending, because the internal list is cleared
     * first. For example, with three markets holding 6, 4 and 5 goods, two rows remain.
     */
    public void setDatas(List<ShopMarketDataBean> datas) {
        this.datas.clear();
        for (ShopMarketDataBean shopMarketDataBean : datas) {
            // A market with a null goods list or fewer than five goods is dropped, because getView
            // reads goods 0 to 4 directly and would otherwise go out of bounds.
            if (shopMarketDataBean.getSurp() != null && shopMarketDataBean.getSurp().size() >= 5) {
                this.datas.add(shopMarketDataBean);
            }
        }
        // The toast fires when nothing survives the filter, including when the input itself was
        // empty.
        if (this.datas.size() == 0) {
            ToastUtils.getInstance().showDefineToast(context, R.string.load_data_error);
        }
        // Runs even when the filtered list is empty, so the progress view is hidden and an empty
        // list is shown.
        lvShop.setVisibility(View.VISIBLE);
        progress_view.setVisibility(View.GONE);
        super.notifyDataSetChanged();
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

        // The position serves as the id, so ids are not stable across setDatas calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and its child views are looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_shop_type_2, parent, false);
            holder.marketBtn = (LinearLayout) convertView.findViewById(R.id.marketBtn);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
            holder.tvMarket = (TextView) convertView.findViewById(R.id.tvMarket);
            holder.ivIcon1 = (ImageView) convertView.findViewById(R.id.ivIcon1);
            holder.ivIcon2 = (ImageView) convertView.findViewById(R.id.ivIcon2);
            holder.ivIcon3 = (ImageView) convertView.findViewById(R.id.ivIcon3);
            holder.ivIcon4 = (ImageView) convertView.findViewById(R.id.ivIcon4);
            holder.ivIcon5 = (ImageView) convertView.findViewById(R.id.ivIcon5);
            holder.tvName1 = (TextView) convertView.findViewById(R.id.tvName1);
            holder.tvName2 = (TextView) convertView.findViewById(R.id.tvName2);
            holder.tvName3 = (TextView) convertView.findViewById(R.id.tvName3);
            holder.tvName4 = (TextView) convertView.findViewById(R.id.tvName4);
            holder.tvName5 = (TextView) convertView.findViewById(R.id.tvName5);
            holder.tvPrice1 = (TextView) convertView.findViewById(R.id.tvPrice1);
            holder.tvPrice2 = (TextView) convertView.findViewById(R.id.tvPrice2);
            holder.tvPrice3 = (TextView) convertView.findViewById(R.id.tvPrice3);
            holder.tvPrice4 = (TextView) convertView.findViewById(R.id.tvPrice4);
            holder.tvPrice5 = (TextView) convertView.findViewById(R.id.tvPrice5);
            holder.ivSurp1 = (TextView) convertView.findViewById(R.id.ivSurp1);
            holder.ivSurp2 = (TextView) convertView.findViewById(R.id.ivSurp2);
            holder.ivSurp3 = (TextView) convertView.findViewById(R.id.ivSurp3);
            holder.ivSurp4 = (TextView) convertView.findViewById(R.id.ivSurp4);
            holder.ivSurp5 = (TextView) convertView.findViewById(R.id.ivSurp5);
            holder.btn1 = (RelativeLayout) convertView.findViewById(R.id.btn1);
            holder.btn2 = (RelativeLayout) convertView.findViewById(R.id.btn2);
            holder.btn3 = (RelativeLayout) convertView.findViewById(R.id.btn3);
            holder.btn4 = (RelativeLayout) convertView.findViewById(R.id.btn4);
            holder.btn5 = (RelativeLayout) convertView.findViewById(R.id.btn5);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Every view in the row is set again below, because a recycled row still shows the
        // previous market's values.
        final ShopMarketDataBean bean = datas.get(position);
        holder.tvMarket.setText(bean.getMarketName());
        ImageLoader.getInstance().displayImage(bean.getLogo(), holder.ivLogo, ImageManager.options1);

        // These five reads are safe only because setDatas kept markets with at least five goods;
        // any extra goods are not shown.
        final ShopMarketDataSurpBean bean1 = bean.getSurp().get(0);
        final ShopMarketDataSurpBean bean2 = bean.getSurp().get(1);
        final ShopMarketDataSurpBean bean3 = bean.getSurp().get(2);
        final ShopMarketDataSurpBean bean4 = bean.getSurp().get(3);
        final ShopMarketDataSurpBean bean5 = bean.getSurp().get(4);
        ImageLoader.getInstance().displayImage(bean1.getSmallImage(), holder.ivIcon1, ImageManager.options1);
        ImageLoader.getInstance().displayImage(bean2.getSmallImage(), holder.ivIcon2, ImageManager.options1);
        ImageLoader.getInstance().displayImage(bean3.getSmallImage(), holder.ivIcon3, ImageManager.options1);
        ImageLoader.getInstance().displayImage(bean4.getSmallImage(), holder.ivIcon4, ImageManager.options1);
        ImageLoader.getInstance().displayImage(bean5.getSmallImage(), holder.ivIcon5, ImageManager.options1);
        holder.tvName1.setText(bean1.getGoodName());
        holder.tvName2.setText(bean2.getGoodName());
        holder.tvName3.setText(bean3.getGoodName());
        holder.tvName4.setText(bean4.getGoodName());
        holder.tvName5.setText(bean5.getGoodName());
        holder.tvPrice1.setText(bean1.getPrice());
        holder.tvPrice2.setText(bean2.getPrice());
        holder.tvPrice3.setText(bean3.getPrice());
        holder.tvPrice4.setText(bean4.getPrice());
        holder.tvPrice5.setText(bean5.getPrice());
        // The surprise value arrives as a string and must hold a plain integer, because a
        // non-numeric or null value makes parseInt throw and stops the row from being built.
        int surp1 = Integer.parseInt(bean1.getSurprise());
        int surp2 = Integer.parseInt(bean2.getSurprise());
        int surp3 = Integer.parseInt(bean3.getSurprise());
        int surp4 = Integer.parseInt(bean4.getSurprise());
        int surp5 = Integer.parseInt(bean5.getSurprise());
        // Both branches set the visibility, so a badge from a recycled row does not carry over to
        // a good whose count is 0 or negative.
        if (surp1 > 0) {
            holder.ivSurp1.setVisibility(View.VISIBLE);
        } else {
            holder.ivSurp1.setVisibility(View.GONE);
        }
        if (surp2 > 0) {
            holder.ivSurp2.setVisibility(View.VISIBLE);
        } else {
            holder.ivSurp2.setVisibility(View.GONE);
        }
        if (surp3 > 0) {
            holder.ivSurp3.setVisibility(View.VISIBLE);
        } else {
            holder.ivSurp3.setVisibility(View.GONE);
        }
        if (surp4 > 0) {
            holder.ivSurp4.setVisibility(View.VISIBLE);
        } else {
            holder.ivSurp4.setVisibility(View.GONE);
        }
        if (surp5 > 0) {
            holder.ivSurp5.setVisibility(View.VISIBLE);
        } else {
            holder.ivSurp5.setVisibility(View.GONE);
        }
        // The good id is stored in the button's tag, and the listener reads it when clicked. A
        // recycled button therefore opens the good currently bound to it, not the one it was first
        // created for.
        holder.btn1.setTag(bean1.getGoodId());
        holder.btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ProDetailActivity.createIntent(context, v.getTag().toString()));

            }
        });
        holder.btn2.setTag(bean2.getGoodId());
        holder.btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ProDetailActivity.createIntent(context, v.getTag().toString()));
            }
        });
        holder.btn3.setTag(bean3.getGoodId());
        holder.btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ProDetailActivity.createIntent(context, v.getTag().toString()));
            }
        });
        holder.btn4.setTag(bean4.getGoodId());
        holder.btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ProDetailActivity.createIntent(context, v.getTag().toString()));
            }
        });
        holder.btn5.setTag(bean5.getGoodId());
        holder.btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ProDetailActivity.createIntent(context, v.getTag().toString()));
            }
        });
        // The listener holds the final bean for this position and passes the whole market object
        // to the products screen, with empty strings for the other two arguments.
        holder.marketBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(ProductsActivity.createIntent(context, "",bean,""));
            }
        });
        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    static class ViewHolder {
        ImageView ivLogo, ivIcon1, ivIcon2, ivIcon3, ivIcon4, ivIcon5;
        TextView tvMarket, tvName1, tvName2, tvName3, tvName4, tvName5, tvPrice1, tvPrice2, tvPrice3, tvPrice4, tvPrice5,
                ivSurp1, ivSurp2, ivSurp3, ivSurp4, ivSurp5;
        RelativeLayout btn1, btn2, btn3, btn4, btn5;
        LinearLayout marketBtn;
    }

}
