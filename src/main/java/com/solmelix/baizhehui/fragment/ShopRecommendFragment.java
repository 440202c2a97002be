/*
 * Shows one page of up to three recommended goods from a ShopRecBean list, each slot with an
 * image, a name and a price. The static factory packs the bean and page index into the fragment
 * arguments, onCreate reads them back, and onCreateView runs initView, initData and initAction in
 * that order, because binding and listeners need the looked-up views. Page p covers list indexes
 * 3p to 3p+2. Each slot view is tagged with its good's id, and a click hands that tag to
 * ProDetailActivity.
 */
package com.solmelix.baizhehui.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmelix.baizhehui.R;
import com.solmelix.baizhehui.activity.ProDetailActivity;
import com.solmelix.baizhehui.bean.ShopRecBean;
import com.solmelix.baizhehui.bean.ShopRecDataBean;
import com.solmelix.baizhehui.utils.Constant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.List;

public class ShopRecommendFragment extends Fragment implements View.OnClickListener{

    /**
     * Root of the inflated layout; initView finds every child view through it.
     */
    private View view;
    private ShopRecBean bean;
    /**
     * Zero-based page index; it picks the window of three list items this fragment shows.
     */
    private int page;
    
    private View recView1;
    private View recView2;
    private View recView3;
    
    private ImageView line1;
    private ImageView line2;
    
    private ImageView image1;
    private ImageView image2;
    private ImageView image3;
    
    private TextView title1;
    private TextView title2;
    private TextView title3;
    
    private TextView price1;
    private TextView price2;
    private TextView price3;
    
    /**
     * Shared by all three images: actionbar_bg shows while loading and for an empty URI, results
     * are cached in memory and on disk, and images are scaled exactly to the view size.
     */
    private DisplayImageOptions options = new DisplayImageOptions.Builder()
    .resetViewBeforeLoading(true)
    .cacheInMemory(true)
    .showImageForEmptyUri(R.drawable.actionbar_bg)
    .showImageOnLoading(R.drawable.actionbar_bg)
    .cacheOnDisk(true)
    .imageScaleType(ImageScaleType.EXACTLY)
    .bitmapConfig(Bitmap.Config.ARGB_8888)
    .displayer(new SimpleBitmapDisplayer())
    .build();
    
    /**
     * The bean travels through the arguments Bundle, so it must be Serializable; the arguments are
     * kept when the system re-creates the fragment.
     */
    public static ShopRecommendFragment instance(ShopRecBean bean,int page) {
        ShopRecommendFragment f = new ShopRecommendFragment();
        Bundle b = new Bundle();
        b.putSerializable("bean", bean);
        b.putInt("page", page);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, bean stays null and page stays 0.
        if (getArguments() != null) {
            bean = (ShopRecBean) getArguments().getSerializable("bean");
            page = getArguments().getInt("page");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_shop_recommend, container,
                false);
        
        initView();
        initData();
        initAction();
        
        return view;
    }
    
    /**
     * Must run before initData and initAction, which use these fields directly.
     */
    private void initView(){
        recView1 = view.findViewById(R.id.recView1);
        recView2 = view.findViewById(R.id.recView2);
        recView3 = view.findViewById(R.id.recView3);
        
        line1 = (ImageView) view.findViewById(R.id.line1);
        line2 = (ImageView) view.findViewById(R.id.line2);
        
        image1 = (ImageView) view.findViewById(R.id.image1);
        image2 = (ImageView) view.findViewById(R.id.image2);
        image3 = (ImageView) view.findViewById(R.id.image3);
        
        title1 = (TextView) view.findViewById(R.id.title1);
        title2 = (TextView) view.findViewById(R.id.title2);
        title3 = (TextView) view.findViewById(R.id.title3);
        
        price1 = (TextView) view.findViewById(R.id.price1);
        price2 = (TextView) view.findViewById(R.id.price2);
        price3 = (TextView) view.findViewById(R.id.price3);
    }
    
    /**
     * Starts with every slot and both dividers visible, then hides the unused ones when the last
     * page is short.
     */
    private void initData(){
        recView1.setVisibility(View.VISIBLE);
        recView2.setVisibility(View.VISIBLE);
        recView3.setVisibility(View.VISIBLE);
        line1.setVisibility(View.VISIBLE);
        line2.setVisibility(View.VISIBLE);
        
        List<ShopRecDataBean> datas = bean.getData();
        int size = datas.size();
        // The last page may hold fewer than three items; unused slots are hidden
        if (page == size / 3) {
            // Worked example: with 7 items, size / 3 is 2, so page 2 is the last page; 7 % 3 is 1,
            // so only index 6 fills slot 1. With 8 items, page 2 shows indexes 6 and 7.
            if (size % 3 == 1) {
                ShopRecDataBean d1 = datas.get(page * 3 + 0);
                ImageLoader.getInstance().displayImage(Constant.URL_IMAGE
                        + d1.getLargeImage(), image1, options);
                title1.setText(d1.getGoodName());
                price1.setText(d1.getPrice());
                
                // INVISIBLE rather than GONE keeps the filled slots in the same positions as on a
                // full page.
                recView2.setVisibility(View.INVISIBLE);
                recView3.setVisibility(View.INVISIBLE);
                
                // Only the second divider is hidden here; line1 stays visible next to the single
                // item.
                line2.setVisibility(View.INVISIBLE);
                
                // onClick reads this tag as the good id; the hidden slots get no tag.
                recView1.setTag(d1.getGoodId());
            } else if (size % 3 == 2) {
                ShopRecDataBean d1 = datas.get(page * 3 + 0);
                ImageLoader.getInstance().displayImage(Constant.URL_IMAGE
                        + d1.getLargeImage(), image1, options);
                title1.setText(d1.getGoodName());
                price1.setText(d1.getPrice());
                
                ShopRecDataBean d2 = datas.get(page * 3 + 1);
                ImageLoader.getInstance().displayImage(Constant.URL_IMAGE
                        + d2.getLargeImage(), image2, options);
                title2.setText(d2.getGoodName());
                price2.setText(d2.getPrice());
                
                // Both dividers stay visible in the two-item case.
                recView3.setVisibility(View.INVISIBLE);
                
                recView1.setTag(d1.getGoodId());
                recView2.setTag(d2.getGoodId());
                
            } else {
                ShopRecDataBean d1 = datas.get(page * 3 + 0);
                ImageLoader.getInstance().displayImage(Constant.URL_IMAGE
                        + d1.getLargeImage(), image1, options);
                title1.setText(d1.getGoodName());
                price1.setText(d1.getPrice());
                
                ShopRecDataBean d2 = datas.get(page * 3 + 1);
                ImageLoader.getInstance().displayImage(Constant.URL_IMAGE
                        + d2.getLargeImage(), image2, options);
                title2.setText(d2.getGoodName());
                price2.setText(d2.getPrice());
                
                ShopRecDataBean d3 = datas.get(page * 3 + 2);
                ImageLoader.getInstance().displayImage(Constant.URL_IMAGE
                        + d3.getLargeImage(), image3, options);
                title3.setText(d3.getGoodName());
                price3.setText(d3.getPrice());
                
                recView1.setTag(d1.getGoodId());
                recView2.setTag(d2.getGoodId());
                recView3.setTag(d3.getGoodId());
            }
        } else {
            // A full page reads three consecutive items; for example, page 1 shows indexes 3, 4
            // and 5.
            ShopRecDataBean d1 = datas.get(page * 3 + 0);
            ShopRecDataBean d2 = datas.get(page * 3 + 1);
            ShopRecDataBean d3 = datas.get(page * 3 + 2);

            // The image URL is the Constant.URL_IMAGE prefix joined with the path the bean holds;
            // loading runs through the shared ImageLoader singleton using the options above.
            ImageLoader.getInstance().displayImage(Constant.URL_IMAGE
                    + d1.getLargeImage(), image1, options);
            ImageLoader.getInstance().displayImage(Constant.URL_IMAGE
                    + d2.getLargeImage(), image2, options);
            ImageLoader.getInstance().displayImage(Constant.URL_IMAGE
                    + d3.getLargeImage(), image3, options);

            title1.setText(d1.getGoodName());
            title2.setText(d2.getGoodName());
            title3.setText(d3.getGoodName());

            price1.setText(d1.getPrice());
            price2.setText(d2.getPrice());
            price3.setText(d3.getPrice());
            
            recView1.setTag(d1.getGoodId());
            recView2.setTag(d2.getGoodId());
            recView3.setTag(d3.getGoodId());
        }
    }
    
    /**
     * All three slots share this fragment as their click listener, and onClick tells them apart by
     * view id.
     */
    private void initAction() {
        recView1.setOnClickListener(this);
        recView2.setOnClickListener(this);
        recView3.setOnClickListener(this);
    }

    /**
     * Each branch converts the tag that initData set to a string and passes it as the good id to
     * ProDetailActivity.createIntent. A view with any other id does nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.recView1) {
            startActivity(ProDetailActivity.createIntent(getActivity(), v.getTag()
                    .toString()));
        } else if (v.getId() == R.id.recView2) {
            startActivity(ProDetailActivity.createIntent(getActivity(), v.getTag()
                    .toString()));
        } else if (v.getId() == R.id.recView3) {
            startActivity(ProDetailActivity.createIntent(getActivity(), v.getTag()
                    .toString()));
        }
    }
}
