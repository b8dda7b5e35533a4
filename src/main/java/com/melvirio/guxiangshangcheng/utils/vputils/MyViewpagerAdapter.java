package com.melvirio.guxiangshangcheng.utils.vputils;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melvirio.guxiangshangcheng.bean.RecommendShopBean;

import java.util.List;

/**
 * Endless gallery of shops: the page count is unbounded and page n shows item n % size, so the
 * pager can start at any page and keep advancing.
 */
public abstract class MyViewpagerAdapter extends PagerAdapter {

    private List<RecommendShopBean> list;
    private Context context;
    private int itemLayoutId;
    private AdapterClickListener listener;

    /**
     * images are the shops' pictures in list order; bindView loads each page's picture from its bean.
     */
    public MyViewpagerAdapter(List<String> images, List<RecommendShopBean> list, Context context, int itemLayoutId, AdapterClickListener listener) {
        this.list = list;
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        this.listener = listener;
    }

    public abstract void bindView(View view, RecommendShopBean item);

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages, so instantiateItem never takes a modulo by zero.
        return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Example: with 3 shops, page 7 shows shop 1.
        final int index = position % list.size();
        final RecommendShopBean item = list.get(index);
        View view = LayoutInflater.from(context).inflate(itemLayoutId, container, false);
        bindView(view, item);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the list index, so callers can look it up in their own list.
                    listener.onAdapterClick(index, item);
                }
            }
        });
        // The inflated view is itself the key returned to the pager. isViewFromObject and
        // destroyItem rely on that identity.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
